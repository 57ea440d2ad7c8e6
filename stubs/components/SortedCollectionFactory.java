// Stand-in for a factory of sorted collections.
package components;

public interface SortedCollectionFactory {
    Object createSortedCollection();
}
