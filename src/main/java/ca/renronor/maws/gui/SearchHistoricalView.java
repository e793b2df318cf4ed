/*
 * Wraps a search request as a history entry; applying it asks the main frame to restore this view.
 */
package ca.renronor.maws.gui;

import ca.renronor.maws.SearchRequest;

public class SearchHistoricalView implements HistoricalView {

	private SearchRequest	request;

	public SearchHistoricalView(SearchRequest request) {
		this.request = request;
	}

	public void applyView() {
		Maws2.frame.restoreHistoricalView(this);
	}

	public SearchRequest getRequest(){
		return request;
	}
}
