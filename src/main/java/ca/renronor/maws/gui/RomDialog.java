/*
 * Builds and shows a modal dialog that copies, moves or deletes the ROM archives of a search
 * result's listed, selected or unlisted games. Radio buttons store their action command in selcmd.
 * OK checks both directories, saves the ROM directory to the config, then splits selcmd at the
 * hyphen to pick the operation and the game list to pass. _copy finds each game's archive by
 * trying two extensions, and copyFile writes the bytes; delete removes both extensions. The
 * constructor returns only after the dialog is closed, since setVisible(true) blocks on a modal
 * dialog.
 */
package ca.renronor.maws.gui;

import ca.renronor.maws.Config;
import ca.renronor.maws.DataAccess;
import ca.renronor.maws.SearchResult;
import ca.renronor.maws.gui.config.FileBtnActionListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class RomDialog extends JDialog implements ActionListener {

	private JLabel 		dsttxt;
	private JTextField 	srcdir;
	private JTextField 	dstdir;
	private JButton 	dstbtn;
	/**
	 * The screen whose result and table selection supply the game names.
	 */
	SearchResultScreen 	sr;
	/**
	 * Action command of the chosen radio button, in the form action-scope. It starts as copy-all,
	 * the option created selected.
	 */
	private String		selcmd;

	public RomDialog( SearchResultScreen sr ){
		super(Maws2.frame, "ROM Options", true);
		this.sr = sr;
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		p.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
		p.add(new JLabel("What would you like to do with your ROM Files?"));
		SearchResult searchResult = sr.getSearchResult();
		int selCount = sr.getSelectionCount();
		int totalCount = searchResult.data.length;
		int totalGames = DataAccess.da.numGames();
		// Counts database games the search did not list; 1000 games with 40 listed gives 960.
		int hidden = totalGames - totalCount;
		addAllOptions(p, selCount, totalCount, hidden);
		p.add(Box.createVerticalStrut(10));
		JPanel file = new JPanel(new BorderLayout());
		file.add(new JLabel("ROM Dir:"), BorderLayout.WEST );
		// Both paths start from saved config values; only the ROM path is written back, on OK.
		String path = Config.getConfig("mame-paths", "roms", "roms");
		file.add(srcdir = new JTextField(path), BorderLayout.CENTER );
		JButton jb;
		file.add(jb = new JButton("..."), BorderLayout.EAST);
		jb.addActionListener(new FileBtnActionListener(this, srcdir, true, null, "ROM Directory"));
		p.add(file);
		add(p, BorderLayout.CENTER);
		
		file = new JPanel(new BorderLayout());
		file.add(dsttxt = new JLabel("Destination:"), BorderLayout.WEST );
		// Defaults to the current working directory when no destination is saved.
		path = Config.getConfig("mame-paths", "rom-dest-dir", new File(".").getAbsolutePath());
		file.add(dstdir = new JTextField(path), BorderLayout.CENTER );
		file.add(dstbtn = new JButton("..."), BorderLayout.EAST );
		dstbtn.addActionListener(new FileBtnActionListener(this, dstdir, true, null, "Target Directory"));
		p.add(file);
		add(p, BorderLayout.CENTER);

		JPanel btns = new JPanel();
		JButton ok;
		btns.add( ok = new JButton("OK") );
		JButton cancel;
		btns.add( cancel = new JButton("Cancel") );
		
		ok.addActionListener(this);
		cancel.addActionListener(this);
		
		add(btns, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(Maws2.frame);
		setVisible(true);
	}

	private void addAllOptions(JPanel p, int selCount, int totalCount,
			int hidden) {
		ButtonGroup grp = new ButtonGroup();
		addCB(p, grp, "Copy all "+ totalCount +" listed ROMs to a new directory", "copy-all", true);
		// Selection-only options appear only when some but not all listed rows are selected: 5 of
		// 20 adds them, while 0 or 20 does not.
		if( selCount > 0 && selCount != totalCount ){
			addCB(p, grp, "Copy "+ selCount +" selected ROMs to a new directory", "copy-sel", false);
		}
		p.add(Box.createVerticalStrut(10));

		addCB(p, grp, "Move all "+ totalCount +" listed ROMs to a new directory", "move-all", false);
		if( selCount > 0 && selCount != totalCount ){
			addCB(p, grp, "Move "+ selCount +" selected ROMs to a new directory", "move-sel", false);
		}
		p.add(Box.createVerticalStrut(10));
		
		addCB(p, grp, "Delete all "+ totalCount +" listed ROMS", "del-all", false);
		if( selCount > 0 && selCount != totalCount ){
			addCB(p, grp, "Delete "+ selCount +" selected ROMS", "del-sel", false);
		}
		// The games of the database that the search did not list.
		if( hidden > 0 ){
			addCB(p, grp, "Delete "+ hidden +" unlisted ROMS", "del-unmatched", false);
		}
	}

	/**
	 * The radio button created with selected true also seeds selcmd, so OK works without any
	 * click.
	 */
	private void addCB(JPanel p, ButtonGroup grp, String label, String cmd, boolean selected ) {
		JRadioButton rb = new JRadioButton(label, selected);
		if( selected )
			this.selcmd = cmd;
		grp.add(rb);
		rb.setAlignmentX(Component.LEFT_ALIGNMENT);
		rb.setAlignmentY(Component.TOP_ALIGNMENT);
		rb.setActionCommand(cmd);
		rb.addActionListener(this);
		p.add(rb);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// OK and Cancel fire their labels as commands, and radio buttons fire the command set in
		// addCB, so any other string is a radio choice.
		String cmd = e.getActionCommand();
		if( cmd.equals("Cancel")){
			setVisible(false);
			dispose();
		}else if( cmd.equals("OK")){
			// For example, del-unmatched splits into del and unmatched, which falls to the last
			// delete branch below.
			String cmds[] = selcmd.split("-");
			String rompath = srcdir.getText();
			File romdirpath = new File( rompath );
			// Each failed check returns before any file is touched and leaves the dialog open. The
			// destination is checked even for delete options.
			if( ! romdirpath.exists() ){
				JOptionPane.showMessageDialog(this, "The specified ROM path does not exist",
						"Directory Not Found", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if( ! romdirpath .isDirectory() ){
				JOptionPane.showMessageDialog(this, "The specified ROM path refers to a file, not a directory",
						"Not Directory", JOptionPane.ERROR_MESSAGE);
				return;
			}

			File destDir = new File(dstdir.getText());
			if( ! destDir.exists() ){
				JOptionPane.showMessageDialog(this, "The specified destination path does not exist",
						"Directory Not Found", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if( ! destDir .isDirectory() ){
				JOptionPane.showMessageDialog(this, "The specified destination path refers to a file, not a directory",
						"Not Directory", JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Saved before the operation, so the next dialog starts from this ROM directory.
			Config.setConfig("mame-paths", "roms", rompath );

			// all uses the whole listed result, and sel uses the table's current selection.
			if( cmds[0].equals("copy") ){
				if( cmds[1].equals("all")){
					copy(sr.result, new File(rompath), destDir, false);
				}else{
					copy(sr.getSelectedGames(), new File(rompath), destDir, false);
				}
			}else if( cmds[0].equals("move") ){
				if( cmds[1].equals("all")){
					copy(sr.result, new File(rompath), destDir, true);
				}else{
					copy(sr.getSelectedGames(), new File(rompath), destDir, true);
				}
			}else if( cmds[0].equals("del") ){
				if( cmds[1].equals("all")){
					delete(sr.result, new File(rompath));
				}else if( cmds[1].equals("sel")){
					delete(sr.getSelectedGames(), new File(rompath));
				}else{
					delete(Maws2.frame.getUnmatched(), new File(rompath));
				}
				
			}
			setVisible(false);
			dispose();
			
			
		}else{
			// a radio button was chosen
			selcmd = cmd;
			// Delete options need no destination, so its label, field and button are disabled for
			// them and re-enabled otherwise.
			boolean enable = !cmd.contains("del-");
			dsttxt.setEnabled(enable);
			dstdir.setEnabled(enable);
			dstbtn.setEnabled(enable);
		}
	}
	
	
	/**
	 * Tries prefExt first, then altExt, through _copy. An IOException on one file is printed and
	 * the loop moves on.
	 */
	static void copy( SearchResult result, File srcDir, File destDir, boolean delSrc ){
		for( Object[] cols : result.data ){
			_copy(String.valueOf(cols[0]), srcDir, destDir, delSrc);
		}		
	}
	
	
	/**
	 * Same per-game handling as the SearchResult overload, for name lists such as those from
	 * getSelectedGames.
	 */
	static void copy( ArrayList<String> result, File srcDir, File destDir, boolean delSrc ){
		for( String name : result ){
			_copy(name, srcDir, destDir, delSrc);
		}		
	}
	static String prefExt = ".zip";
	static String altExt = ".7z";
	/**
	 * Tries prefExt first, then altExt. When only the alternate exists, the two are swapped so
	 * later games try it first. The swap is static and persists across calls. A missing ROM is
	 * logged and skipped.
	 */
	static void _copy(String baseName, File srcDir, File destDir, boolean delSrc) {
		try {
			// filename keeps whichever extension was found, so the copy has the same name in
			// destDir.
			String filename = baseName+prefExt;
			File srcFile = new File( srcDir, filename );
			if( !srcFile.exists() ){
				filename = baseName+altExt;
				srcFile = new File( srcDir, filename );
				if( srcFile.exists() ){
					String tmp = prefExt;
					prefExt = altExt;
					altExt = tmp;
				}
			}
			if( !srcFile.exists() ){
				System.err.println("Could not find rom during copy operation, game: "+ baseName);
				return;
			}

			copyFile(srcFile, new File( destDir, filename ));
			// The source is deleted only after copyFile returned without throwing; the delete
			// result is ignored.
			if( delSrc ){
				srcFile.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Deletes a game's ".zip" and ".7z" files. The result of File.delete is ignored.
	 */
	static void delete( SearchResult result, File srcDir ){
		for( Object[] cols : result.data ){
			new File( srcDir, cols[0]+prefExt ).delete();
			new File( srcDir, cols[0]+altExt ).delete();
		}		
	}
	
	
	static void delete( ArrayList<String> result, File srcDir ){
		for( String name : result ){
			// prefExt and altExt are always the two extensions in some order, so both files are
			// tried whatever the swap state.
			new File( srcDir, name+prefExt ).delete();
			new File( srcDir, name+altExt ).delete();
		}		
	}
	
	/**
	 * Copies the whole file by channel transfer; the target is only created once the source is open.
	 */
	public static void copyFile(File sourceFile, File destFile) throws IOException {
		FileChannel source = null;
		FileChannel destination = null;

		try {
			source = new FileInputStream(sourceFile).getChannel();
			destination = new FileOutputStream(destFile).getChannel();
			// Transfers from position 0 for the source's full size; FileOutputStream has already
			// truncated any existing target.
			destination.transferFrom(source, 0, source.size());
		}
		finally {
			// Each channel is closed if it was opened, including when the transfer throws.
			if (source != null) {
				source.close();
			}
			if (destination != null) {
				destination.close();
			}
		}
	}
}
