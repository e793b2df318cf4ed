package ca.renronor.maws.gui;

import ca.renronor.mame.model.Game;

/**
 * A history entry for one shown game; applying it hands this entry back to the main frame, which
 * restores the view from it.
 */
public class GameHistoricalView implements HistoricalView {

	private final Game game;

	public GameHistoricalView(Game game) {
		this.game = game;
	}

	@Override
	public void applyView() {
		Maws2.frame.restoreHistoricalView(this);
	}

	public Game getGame() {
		return game;
	}
}
