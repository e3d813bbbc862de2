/*
 * Shows one place as a marker on a Baidu map, centred on it at zoom 17, with the place name as the
 * screen title. initViews reads the latitude, longitude and name from a map passed as the "data"
 * extra. A missing map or key leaves the defaults: coordinates 0 and an empty name. The map view's
 * resume, pause and destroy steps follow the activity's own lifecycle callbacks.
 */
package com.brilenex.xhsq.ui.home.house;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;

import java.util.Map;

public class MapActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mp_baidu)
    TextureMapView mp_baidu;
    private BaiduMap baiduMap;
    private String name = "";
    private double la = 0, lo = 0;

    public MapActivity() {
        super(R.layout.act_map);
    }

    @Override
    protected void readyView() {
        super.readyView();
        // The Baidu SDK is initialised here with the application context; the map is first read
        // later, in initViews.
        SDKInitializer.initialize(getApplicationContext());
    }

    @Override
    public void initViews() {
        // The cast is unchecked, so "la" and "lo" must be Strings holding decimal numbers, or the
        // cast or Double.valueOf throws; "30.25" becomes 30.25.
        Map<String, Object> map = (Map<String, Object>) getIntent().getSerializableExtra("data");
        if (map != null) {
            if (map.get("la") != null) {
                la = Double.valueOf((String) map.get("la"));
            }
            if (map.get("lo") != null) {
                lo = Double.valueOf((String) map.get("lo"));
            }
            if (map.get("name") != null) {
                name = (String) map.get("name");
            }
        }
        tvTitle.setText(name);
        ivLeft.setImageResource(R.drawable.btn_title_back);
        baiduMap = mp_baidu.getMap();
        //定义Maker坐标点
        LatLng point = new LatLng(la, lo);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_room_location);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
        // The camera is centred on the same point as the marker, so the marker shows in the middle
        // of the screen.
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(17).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards destruction to the TextureMapView after the activity's own teardown, as the
        // Baidu map view needs for releasing its resources.
        mp_baidu.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view resumes and pauses together with the activity, so it renders only while the
        // screen is in the foreground.
        mp_baidu.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mp_baidu.onPause();
    }

}
