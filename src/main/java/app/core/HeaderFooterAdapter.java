/*
 * Wraps another RecyclerView adapter and places fixed header views before its items and footer
 * views after them. Positions and view types are translated in both directions. Headers take types
 * counting up from Integer.MIN_VALUE, footers from Integer.MIN_VALUE + 10, and each inner adapter
 * class gets its own block starting at Integer.MIN_VALUE + 20, in steps of 100. A data observer
 * forwards the inner adapter's change events shifted by the header count, so the RecyclerView sees
 * updates at the right positions.
 */
package app.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Holds a header or footer view exactly as it was added; nothing is ever bound into it.
     */
    static class PlaceholderViewHolder extends RecyclerView.ViewHolder
    {

        public PlaceholderViewHolder(View itemView)
        {
            super(itemView);
        }

    }

    private RecyclerView.Adapter innerAdapter;
    private List<View> footers = new ArrayList<>();
    private List<View> headers = new ArrayList<>();

    public HeaderFooterAdapter(RecyclerView.Adapter adapter)
    {
        setInnerAdapter(adapter);
    }

    /**
     * With 2 headers, 3 inner items and 1 footer, positions 0 and 1 give MIN_VALUE and MIN_VALUE +
     * 1. Positions 2 to 4 give the inner type plus the offset, and position 5 gives MIN_VALUE +
     * 10. Types stay distinct only while there are fewer than ten headers and the inner types lie
     * between 0 and 99.
     */
    @Override
    public int getItemViewType(int position)
    {
        int itemType;
        int numHeaders = getHeaderCount();
        //第几个头部
        if (position < numHeaders)
        {
            itemType = Integer.MIN_VALUE + position;
        }
        else
        {
            int adjPosition = position - numHeaders;
            int adapterCount = innerAdapter.getItemCount();
            if (adjPosition < adapterCount)
            {
                itemType = getInnerViewTypeOffset() + innerAdapter.getItemViewType(adjPosition);
            }
            else
            {
                // 尾部的类型从 Integer.MIN_VALUE + 10 开始
                itemType = Integer.MIN_VALUE + 10 + adjPosition - adapterCount;
            }
        }

        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Reverses getItemViewType by ranges. A type below MIN_VALUE + header count is a header
        // index, and one below MIN_VALUE + 10 + footer count is a footer index. The rest go to the
        // inner adapter with the offset removed; for example, MIN_VALUE + 20 becomes inner type 0
        // for the first registered class.
        if (viewType < Integer.MIN_VALUE + getHeaderCount())
        {
            return new PlaceholderViewHolder(headers.get(viewType - Integer.MIN_VALUE));
        }
        else if (viewType < getFooterCount() + (Integer.MIN_VALUE + 10))
        {
            return new PlaceholderViewHolder(footers.get(viewType - (Integer.MIN_VALUE + 10)));
        }
        else
        {
            return innerAdapter.onCreateViewHolder(parent, viewType - getInnerViewTypeOffset());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        int numHeaders = getHeaderCount();
        // Header and footer positions are skipped because their views are shown exactly as added.
        if (position >= numHeaders && position < innerAdapter.getItemCount() + numHeaders)
        {
            innerAdapter.onBindViewHolder(holder, position - numHeaders);
        }
    }

    /**
     * No change is notified here, so a caller that adds a header after the list is shown must
     * refresh it.
     */
    public void addHeader(View view)
    {
        headers.add(view);
    }

    public void addFooter(View view)
    {
        footers.add(view);
    }

    /**
     * Throws IndexOutOfBoundsException when there are no footers.
     */
    public View getFirstFooter()
    {
        return footers.get(0);
    }

    public void clearFooters()
    {
        footers.clear();
    }

    @Override
    public int getItemCount()
    {
        return getHeaderCount() + getFooterCount() + getInnerItemCount();
    }

    public int getInnerItemCount()
    {
        return innerAdapter.getItemCount();
    }

    public int getHeaderCount()
    {
        return headers.size();
    }

    public int getFooterCount()
    {
        return footers.size();
    }

    /**
     * Field initializers, including viewTypes and dataObserver, run before the constructor body,
     * so both already exist when the constructor calls this.
     */
    private void setInnerAdapter(RecyclerView.Adapter adapter)
    {
        if (innerAdapter != null)
        {
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }

        innerAdapter = adapter;
        Class adapterClass = innerAdapter.getClass();
        if (!viewTypes.containsKey(adapterClass))
        {
            registerViewType(adapterClass);
        }

        innerAdapter.registerAdapterDataObserver(dataObserver);
    }

    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver()
    {

        @Override
        public void onChanged()
        {
            super.onChanged();
            HeaderFooterAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount)
        {
            super.onItemRangeChanged(positionStart, itemCount);
            // Inner positions become outer ones by adding the header count; with 2 headers, inner
            // item 0 is outer position 2.
            HeaderFooterAdapter.this.notifyItemRangeChanged(getHeaderCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount)
        {
            super.onItemRangeInserted(positionStart, itemCount);
            HeaderFooterAdapter.this.notifyItemRangeInserted(getHeaderCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount)
        {
            super.onItemRangeRemoved(positionStart, itemCount);
            HeaderFooterAdapter.this.notifyItemRangeRemoved(getHeaderCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
        {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            int offset = getHeaderCount();
            HeaderFooterAdapter.this.notifyItemMoved(offset + fromPosition, offset + toPosition);
        }

    };

    private Map<Class, Integer> viewTypes = new HashMap<>();

    // 每个内部适配器类占用一段从 Integer.MIN_VALUE + 20 开始、间隔 100 的类型区间
    private void registerViewType(Class adpaterClass)
    {
        // The first class gets MIN_VALUE + 20 and the second MIN_VALUE + 120; a class already
        // registered keeps its block.
        viewTypes.put(adpaterClass, Integer.MIN_VALUE + 20 + (viewTypes.size() * 100));
    }

    private int getInnerViewTypeOffset()
    {
        return viewTypes.get(innerAdapter.getClass());
    }

}
