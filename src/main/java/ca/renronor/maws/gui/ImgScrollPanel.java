/*
 * Shows the images configured for one game and lets the user step through them with previous and
 * next buttons. The constructor first calls listImages, which scans the configured image sources
 * for every core image type. For non-icon types it records the type and its source path in two
 * parallel lists. For icon types it decodes the image straight into a third list. The constructor
 * then lays out the buttons and the current image, plus a column of icons when any were found.
 * Each button click moves idx and calls setImage, which replaces the centre component and makes
 * the frame lay out again.
 */
package ca.renronor.maws.gui;

import ca.renronor.maws.Config;
import ca.renronor.maws.gui.config.ImageConfig;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import xmc.util.RegexUtils;

public class ImgScrollPanel extends JPanel implements ActionListener {
    /**
     * Holds one image type name per found image; fnames holds that image's source path at the same
     * index.
     */
    ArrayList<String> types = new ArrayList<String>();
    ArrayList<String> fnames = new ArrayList<String>();
    /**
     * Decoded images from icon-type sources only; these never enter types or fnames.
     */
    ArrayList<BufferedImage> icons = new ArrayList<BufferedImage>();
    /**
     * Position of the shown image in types, moved down by the "left" command and up by any other
     * command.
     */
    private int idx;
    private String game;
    private JButton left, right;
    /**
     * Component currently in the centre of basePanel; it is removed before a replacement is added
     * so only one occupies the centre.
     */
    private JComponent comp;
    private JPanel basePanel;

    public ImgScrollPanel(final String game) {
        super(new BorderLayout(4, 4));
        this.game = game;
        listImages();
        // With icons, the buttons and image go in a nested panel so that the icon column can take
        // this panel's WEST slot, which the left button would otherwise hold; without icons, this
        // panel itself is used.
        basePanel = (icons.size() > 0 ? new JPanel(new BorderLayout(4, 4)) : this);

        left = Utils.createImageButton("control-180", "left", "Click to view previous mage",
               "Prev", this);
        right = Utils.createImageButton("control", "right", "Click to view next image",
                "Next", this);
        basePanel.add(left, BorderLayout.WEST);
        basePanel.add(right, BorderLayout.EAST);
        // With no types the centre shows a text label and both buttons stay disabled.
        if (types.size() < 1) {
            basePanel.add(comp = new JLabel("No Images"), BorderLayout.CENTER);
            left.setEnabled(false);
            right.setEnabled(false);
        } else {
            idx = 0;
            // Besides showing the first image, this sets the button states, so a single type
            // leaves both buttons disabled.
            setImage(0);
        }
        if (icons.size() > 0) {
            add(basePanel, BorderLayout.CENTER);
            JPanel icoPnl = new JPanel();
            BoxLayout bl = new BoxLayout(icoPnl, BoxLayout.Y_AXIS);
            icoPnl.setLayout(bl);
            for (BufferedImage icon : icons) {
                icoPnl.add(new JLabel(new ImageIcon(icon)));
                icoPnl.add(Box.createVerticalStrut(10));
            }
            add(icoPnl, BorderLayout.WEST);
        }
    }

    private void setImage(int index) {
        // Previous is enabled only above the first index and next only below the last; with three
        // types, index 2 enables previous and disables next.
        left.setEnabled(index > 0);
        right.setEnabled(index < types.size() - 1);
        try {
            BufferedImage img = findImage(index);
            // When no image is found, the previous centre component stays in place.
            if (img != null) {
                if (comp != null)
                    basePanel.remove(comp);
                basePanel.add(comp = new SomeImage(img, types.get(index)), BorderLayout.CENTER);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private BufferedImage findImage(int index) throws IOException {
        // Clamps the requested index into 0 to size-1, so -1 becomes 0 and size becomes size-1.
        if (index < 0)
            index = 0;
        else if (index >= types.size())
            index = types.size() - 1;
        File f = new File(fnames.get(idx));
        if (!f.exists())
            return null;
        // A directory source is searched with getImageFile; any other file is read as a zip
        // archive.
        if (f.isDirectory()) {
            File imgfile = getImageFile(f, game);
            if (imgfile.exists())
                return ImageIO.read(imgfile);
            else
                return null;
        } else
            return getZippedImage(f.getAbsolutePath(), game);
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Any command other than "left" counts as next.
        if (e.getActionCommand().equals("left"))
            setImage(--idx);
        else
            setImage(++idx);
        // Invalidating this panel and its parent, then validating the frame, makes the new centre
        // component lay out and show.
        invalidate();
        if (getParent() != null)
            getParent().invalidate();
        Maws2.frame.validate();
    }

    /**
     * Labelled view of one image, shown at 320 by 240 through Utils.scaleImage.
     */
    static class SomeImage extends JPanel {

        public SomeImage(final BufferedImage img, final String label) {
            super(new BorderLayout(5, 5));
            add(new JLabel(label, JLabel.CENTER), BorderLayout.NORTH);
            add(new JLabel(new ImageIcon(Utils.scaleImage(img, 320, 240))), BorderLayout.CENTER);
        }
    }

    void listImages() {
        // A type whose name contains "icon" in any case only feeds icons; each other type records
        // each source that holds an image for the game.
        for (String type : ImageConfig.coreTypes) {
            String path = Config.getConfig("image-src", type, type);
            // One config value can list several paths, split by RegexUtils.PATHS and checked one
            // by one; paths that do not exist are skipped.
            String[] split = RegexUtils.PATHS.split(path);
            for (String s : split) {
                File f = new File(s);
                if (f.exists()) {
                    boolean exists = false;
                    if (f.isDirectory()) {
                        File imgFile = getImageFile(f, game);
                        if (type.toLowerCase().contains("icon")) {
                            if (imgFile != null) {
                                try {
                                    // A file the reader cannot decode reads as null and is left out.
                                    BufferedImage img = ImageIO.read(imgFile);
                                    if (img != null)
                                        icons.add(img);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else
                            exists = (imgFile != null);
                    } else {
                        try {
                            // A source that is not a directory is opened as a zip. Any failure,
                            // including a file that is not a zip, is swallowed, so that source
                            // adds nothing.
                            ZipFile zipFile = new ZipFile(f);
                            // Inside an archive the lookup order is png, then jpg, then ico.
                            ZipEntry entry = zipFile.getEntry(game + ".png");
                            if (entry == null)
                                entry = zipFile.getEntry(game + ".jpg");
                            if (entry == null)
                                entry = zipFile.getEntry(game + ".ico");
                            if (type.toLowerCase().contains("icon")) {
                                if (entry != null) {
                                    BufferedImage img = ImageIO.read(zipFile.getInputStream(entry));
                                    if (img != null)
                                        icons.add(img);
                                }
                            } else
                                exists = (entry != null);
                            zipFile.close();
                        } catch (Exception e) {
                        }
                    }
                    // types and fnames are appended together so their indices keep matching.
                    if (exists) {
                        types.add(type);
                        fnames.add(s);
                    }
                }
            }
        }
    }

    /**
     * Returns the first of game.png, game.ico and game.jpg that exists in dir, or null when none
     * does.
     */
    static File getImageFile(final File dir, final String game) {
        File imgfile = new File(dir, game + ".png");
        if (!imgfile.exists()) {
            imgfile = new File(dir, game + ".ico");
            if (!imgfile.exists()) {
                imgfile = new File(dir, game + ".jpg");
                if (!imgfile.exists())
                    return null;
            }
        }
        return imgfile;
    }

    /**
     * Looks for game.png, game.jpg, game.ico, then game.gif in the archive. Returns null if the
     * file is missing, holds none of them, or cannot be read.
     */
    static BufferedImage getZippedImage(final String filename, final String game) {
        File f = new File(filename);
        if (!f.exists())
            return null;
        try {
            ZipFile zipFile = new ZipFile(f);
            ZipEntry entry = zipFile.getEntry(game + ".png");
            if (entry == null)
                entry = zipFile.getEntry(game + ".jpg");
            if (entry == null)
                entry = zipFile.getEntry(game + ".ico");
            if (entry == null)
                entry = zipFile.getEntry(game + ".gif");
            if (entry != null)
                return ImageIO.read(zipFile.getInputStream(entry));
            zipFile.close();
        } catch (RuntimeException e) {
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Decodes every archive entry as an image and prints each distinct width-by-height once; three
     * 32x32 entries print a single "32x32" line. Any exception ends the scan silently, and the
     * result is null on every path.
     */
    static BufferedImage getSizes(final String filename) {
        File f = new File(filename);
        if (!f.exists())
            return null;
        HashSet<String> sizes = new HashSet<String>();
        try {
            ZipFile zipFile = new ZipFile(f);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                BufferedImage img = ImageIO.read(zipFile.getInputStream(entry));
                String sz = img.getWidth() + "x" + img.getHeight();
                sizes.add(sz);
            }
            zipFile.close();
            for (String size : sizes)
                System.out.println("Image size: " + size);
        } catch (RuntimeException e) {
        } catch (IOException e) {
        }
        return null;
    }
}
