/*
 * Forms one node of a search tree: a combiner and its child Searchables, which may be value terms
 * or further Criteria, evaluated recursively by DataAccess.search.
 */
package ca.renronor.maws;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of search terms joined by one combiner; negate flips the group's result.
 */
public class Criteria implements Searchable {
  SearchRequest.Combiner comb;
  List<Searchable> criteria;
  boolean negate = false;

  public Criteria(SearchRequest.Combiner comb) {
    this.comb = comb;
    criteria = new ArrayList<Searchable>();
  }

  /**
   * Keeps the given list itself, so later add calls also grow the caller's list.
   */
  public Criteria(SearchRequest.Combiner comb, List<Searchable> criteria) {
    this.comb = comb;
    this.criteria = criteria;
  }

  public Criteria(SearchRequest.Combiner comb, List<Searchable> criteria, boolean negate) {
    this.comb = comb;
    this.criteria = criteria;
    this.negate = negate;
  }

  public void add(Searchable searchable) {
    criteria.add(searchable);
  }

  public boolean isNegate() {
    return negate;
  }

  public void setNegate(boolean negate) {
    this.negate = negate;
  }
}
