/*
 * A ListView adapter for an alphabetised contact list. It serves NewsBean chat contacts when
 * pageIndex is 0 and CustomerBean customers for any other value. Each row shows a name and an
 * avatar loaded through GlideImage. The first row of each first-letter group also shows that
 * letter in upper case as a section header. Headers are found by scanning for the first row with a
 * matching letter, so rows sharing a letter must sit together for each group to get one header.
 * Both lists start null, so the list that pageIndex selects must be set before the adapter is
 * queried.
 */
package com.dorvivan.rentcustomer.ui.views.addressBook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentatia.widget.square.RoundImage;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.CustomerBean;
import com.dorvivan.rentcustomer.bean.NewsBean;
import com.dorvivan.rentcustomer.http.GlideImage;

import java.util.List;

public class SortAdapter extends BaseAdapter {
    private List<NewsBean> list = null;
    private List<CustomerBean> customerList = null;
    private Context mContext;
    /**
     * 0 selects the news list; any other value selects the customer list.
     */
    private int pageIndex=0;

    public SortAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Neither this setter nor the data setters call notifyDataSetChanged, so an attached ListView
     * keeps its old rows until it is notified.
     */
    public void setPageIndex(int index){
        this.pageIndex=index;
    }
    public void setNewsData(List<NewsBean> list) {
        this.list = list;
    }
    public void setCustomerData(List<CustomerBean> customerList) {
        this.customerList = customerList;
    }

    /**
     * Throws NullPointerException if the list selected by pageIndex has not been set.
     */
    public int getCount() {
        if (pageIndex==0){
            return this.list.size();
        }else {
            return this.customerList.size();
        }
    }

    public Object getItem(int position) {
        return pageIndex == 0 ? list.get(position) : customerList.get(position);
    }

    /**
     * The id is just the position, so ids do not stay stable when the data changes.
     */
    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row reuses the ViewHolder kept in its tag, which saves repeating the
        // findViewById lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_address_book, null);
            viewHolder.iv_head = view.findViewById(R.id.iv_head);
            viewHolder.name = view.findViewById(R.id.name);
            viewHolder.catalog = view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Example with letters A, A, B: row 0 finds section 0 and shows "A"; row 1 also finds 0
        // and hides its header; row 2 finds 2 and shows "B". Each call scans from the top of the
        // list, so the cost grows with the list length.
        int section = getPositionForSection(pageIndex==0?list.get(position).getFirstLetter():customerList.get(position).getFirstLetter());
        if (position == section) {
            if (pageIndex==0){
                NewsBean news = list.get(position);
                viewHolder.catalog.setText(news.getFirstLetter()
                        .toUpperCase());

            }else {
                CustomerBean customer = customerList.get(position);
                viewHolder.catalog.setText(customer.getFirstLetter()
                        .toUpperCase());

            }
            viewHolder.catalog.setVisibility(View.VISIBLE);
        } else {
            // Hiding the header explicitly matters because a recycled row may still show the
            // header from its last use.
            viewHolder.catalog.setVisibility(View.GONE);
        }
        if (pageIndex==0){
            viewHolder.name.setText(this.list.get(position).getChatContactName());
            GlideImage.setImage(viewHolder.iv_head,list.get(position).getChatContactHeadPath(),mContext);
        }else {
            viewHolder.name.setText(this.customerList.get(position).getCustomerName());
            GlideImage.setImage(viewHolder.iv_head,customerList.get(position).getClientCustomerHeadPhoto(),mContext);
        }
        return view;
    }

    /**
     * Holds the three child views of a row so recycled rows skip the lookups.
     */
    final static class ViewHolder {
         TextView catalog;
         TextView name;
         RoundImage iv_head;
    }


    /**
     * Returns the first index whose first letter matches, ignoring case, using the same list that
     * pageIndex selects, or -1 if none does.
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = pageIndex==0?list.get(i).getFirstLetter():customerList.get(i).getFirstLetter();
            if (section.equalsIgnoreCase(sortStr)) {
                return i;
            }
        }
        return -1;
    }

}
