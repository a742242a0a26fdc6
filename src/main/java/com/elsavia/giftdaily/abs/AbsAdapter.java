/*
 * List adapter that keeps its items in a List and builds each row with a ListItemController that
 * the subclass creates. For a new row, the controller inflates the view and is stored as the
 * view's tag. For a recycled row, its controller is unbound and then bound to the new item. Item
 * clicks received as an OnItemClickListener are forwarded to an optional ItemClickListener.
 */
package com.elsavia.giftdaily.abs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener
{
    protected Context mContext;
    protected List< T > mList = new ArrayList< T >();

    public AbsAdapter( Context context )
    {
        mContext = context;
    }

    public AbsAdapter( Context context, List< T > list )
    {
        mContext = context;
        // The caller's list is held by reference, not copied, so later changes to it appear in the
        // adapter after notifyDataSetChanged.
        mList = list;
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem( int position )
    {
        return mList.get( position );
    }

    @Override
    public long getItemId( int position )
    {
        // The position doubles as the id, so an item's id changes when items before it are
        // removed.
        return position;
    }

    public List< T > getList()
    {
        return mList;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        ListItemController contoller = null;
        if ( convertView == null )
        {
            contoller = onNewController();
            convertView = contoller.inflate( mContext );
            convertView.setTag( contoller );
        }
        else
        {
            contoller = ( ListItemController )convertView.getTag();
            // unbind runs on the reused view before bind gives it the new item, so each bind of a
            // recycled row is preceded by an unbind.
            contoller.unbind( mContext, convertView );
        }
        contoller.bind( mContext, ( T )getItem( position ), convertView );
        return convertView;
    }

    @Override
    public void onItemClick( AdapterView< ? > parent, View view, int position, long id )
    {
        if ( listener != null )
        {
            listener.onItemClick( parent, view, position, id );
        }
    }

    public abstract ListItemController< T > onNewController();

    public void removeItem( T item )
    {
        // List.remove(Object) drops only the first element equal to item. If nothing matches, the
        // list is unchanged but a refresh is still signalled.
        mList.remove( item );
        notifyDataSetChanged();
    }

    private ItemClickListener listener;

    public void setItemClickListener( ItemClickListener listener )
    {
        this.listener = listener;
    }

    public void setList( List< T > list )
    {
        mList = list;
        notifyDataSetChanged();
    }

    public static interface ItemClickListener
    {
        public void onItemClick( AdapterView< ? > parent, View view, int position, long id );

    }
}
