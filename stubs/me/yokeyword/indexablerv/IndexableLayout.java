/* Stand-in for the IndexableRecyclerView library's IndexableLayout (not the real one; not served by any
 * registry): a RecyclerView showing a title row per initial of the pinyin of each entity's index field,
 * with the entities under it sorted by pinyin; groups A-Z, then "#" for all others. No side index bar
 * and no overlay are drawn. */
package me.yokeyword.indexablerv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndexableLayout extends FrameLayout {
    private final RecyclerView mRecyclerView;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        mRecyclerView.setAdapter(new RowAdapter<>(adapter));
    }

    /** Not used: this stand-in draws no overlay. */
    public void setOverlayStyle_MaterialDesign(int color) {
    }

    /** Not used: entities are always sorted by pinyin (mode 0). */
    public void setCompareMode(int mode) {
    }

    /** A title row (entity == null) or a content row. */
    private static class Row<T> {
        final String title;
        final T entity;
        final int originalPosition;

        Row(String title, T entity, int originalPosition) {
            this.title = title;
            this.entity = entity;
            this.originalPosition = originalPosition;
        }
    }

    private static class RowAdapter<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_TITLE = 0;
        private static final int TYPE_CONTENT = 1;

        private final IndexableAdapter<T> mAdapter;
        private final List<Row<T>> mRows = new ArrayList<>();

        RowAdapter(IndexableAdapter<T> adapter) {
            mAdapter = adapter;
            adapter.mDataObserver = new Runnable() {
                @Override
                public void run() {
                    buildRows();
                    notifyDataSetChanged();
                }
            };
            buildRows();
        }

        private void buildRows() {
            final List<T> datas = mAdapter.mDatas;
            final List<String> pinyins = new ArrayList<>();
            final List<String> titles = new ArrayList<>();
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                String pinyin = Pinyin.toPinyin(datas.get(i).getFieldIndexBy(), "");
                datas.get(i).setFieldPinyinIndexBy(pinyin);
                char initial = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
                pinyins.add(pinyin);
                titles.add(initial >= 'A' && initial <= 'Z' ? String.valueOf(initial) : "#");
                order.add(i);
            }
            Collections.sort(order, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    int byTitle = groupKey(titles.get(a)).compareTo(groupKey(titles.get(b)));
                    return byTitle != 0 ? byTitle : pinyins.get(a).compareTo(pinyins.get(b));
                }
            });
            mRows.clear();
            for (int i : order) {
                if (mRows.isEmpty() || !mRows.get(mRows.size() - 1).title.equals(titles.get(i))) {
                    mRows.add(new Row<T>(titles.get(i), null, -1));
                }
                mRows.add(new Row<>(titles.get(i), datas.get(i), i));
            }
        }

        /** "#" sorts after "Z". */
        private static String groupKey(String title) {
            return "#".equals(title) ? "[" : title;
        }

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position).entity == null ? TYPE_TITLE : TYPE_CONTENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == TYPE_TITLE ? mAdapter.onCreateTitleViewHolder(parent)
                    : mAdapter.onCreateContentViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final Row<T> row = mRows.get(position);
            if (row.entity == null) {
                mAdapter.onBindTitleViewHolder(holder, row.title);
                return;
            }
            mAdapter.onBindContentViewHolder(holder, row.entity);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IndexableAdapter.OnItemContentClickListener<T> listener = mAdapter.mContentClickListener;
                    if (listener != null) {
                        listener.onItemClick(v, row.originalPosition, holder.getAdapterPosition(), row.entity);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }
}
