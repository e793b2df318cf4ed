package ca.renronor.maws;

/**
 * An item that may be searched (Component, Criteria, etc.).
 */
public interface Searchable {
}
