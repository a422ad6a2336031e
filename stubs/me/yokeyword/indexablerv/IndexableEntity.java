/* Stand-in for the IndexableRecyclerView library's IndexableEntity (not the real one; not served by any
 * registry): an item that is indexed by the pinyin of one of its fields. */
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
