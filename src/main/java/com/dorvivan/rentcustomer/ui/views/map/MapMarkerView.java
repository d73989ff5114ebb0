/*
 * Builds a Baidu map marker whose icon is a snapshot of this view. The layout is inflated once,
 * and each call to getMarkerOptions fills it from one MapBean in one of two display styles. It
 * then captures the whole view as the bitmap and places it at the bean's latitude and longitude.
 * The same view is reused across calls, so each marker's icon reflects only the text and
 * visibility set just before that capture.
 */
package com.dorvivan.rentcustomer.ui.views.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zentatia.base.action.HandlerAction;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.MapMarkClickListener;
import com.dorvivan.rentcustomer.bean.MapBean;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class MapMarkerView extends FrameLayout implements HandlerAction {

    private View view;
    private TextView tv_title,tv_des,tv_name;
    private LinearLayout linear_area;
    private MapBean mapBean;
    private MapMarkClickListener mapMarkClickListener;

    public MapMarkerView(Context context) {
        super(context);
        initView(context);
    }

    public MapMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Inflates with a null root, so the layout's own root layout params are not applied, and then
     * attaches the result to this frame. The area block starts hidden until getMarkerOptions picks
     * a style.
     */
    private void initView(Context context){
        view = LayoutInflater.from(context).inflate(R.layout.item_map_marker,null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_des = view.findViewById(R.id.tv_des);
        tv_name = view.findViewById(R.id.tv_name);
        linear_area = view.findViewById(R.id.linear_area);
        linear_area.setVisibility(View.GONE);
        addView(view);
    }

    public void setMapMarkClickListener(MapMarkClickListener mapMarkClickListener) {
        this.mapMarkClickListener = mapMarkClickListener;
    }

    /**
     * A tag of 0 gives the area style: the name as title, with the house count plus the suffix 套
     * below, so 12 houses shows "12套". Any other tag shows only the name. The matching other
     * section is hidden in each branch, because the view keeps its state from the previous call.
     */
    public MarkerOptions getMarkerOptions(int tag,MapBean mb){
        this.mapBean = mb;
        if(tag==0){
            tv_name.setVisibility(View.GONE);
            linear_area.setVisibility(View.VISIBLE);
            tv_title.setText(mb.getName());
            tv_des.setText(mb.getHouseCount()+"套");
            setCornerSemicircle(view,StaticValues.themColor,StringUtils.getMeasureHeight(view));
        }else{
            tv_name.setVisibility(View.VISIBLE);
            linear_area.setVisibility(View.GONE);
            tv_name.setText(mb.getName());
            setCornerSemicircle(tv_name,StaticValues.themColor,StringUtils.getMeasureHeight(tv_name));
        }
        //构建坐标点
        LatLng ll = new LatLng(mb.getLatitude(),mb.getLongitude());
        //构建Marker图标
        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(this);
        //构建MarkerOption，用于在地图上添加Marker
        return new MarkerOptions().position(ll).icon(bd);
    }

}
