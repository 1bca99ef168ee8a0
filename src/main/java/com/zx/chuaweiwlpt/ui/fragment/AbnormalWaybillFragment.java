/*
 * Shows one abnormal waybill picked from a list passed in through the fragment arguments.
 * newInstance stores the whole list and the chosen index in a Bundle. onCreateView inflates the
 * layout and calls initViews, which reads both back, fills four text views and rebuilds the shared
 * imagePaths list. ImageAdapter reads imagePaths to fill a grid of square thumbnails loaded with
 * Picasso. Tapping a thumbnail calls showImageDetail, which opens SpaceImageDetailActivity with
 * the picture path and the thumbnail's screen position and size.
 */
package com.zx.chuaweiwlpt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.AbnormalWayContentBean;
import com.zx.chuaweiwlpt.bean.ImageBean;
import com.zx.chuaweiwlpt.ui.SpaceImageDetailActivity;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :异常运单显示fragment
 */
public class AbnormalWaybillFragment extends Fragment{
    //根视图
    private View rootView;
    //当前异常运单数据
    private AbnormalWayContentBean abnormalWaybill = new AbnormalWayContentBean();
    //运单列表
    private List<AbnormalWayContentBean> waybills = new ArrayList<AbnormalWayContentBean>();
    private List<String> imagePaths = new ArrayList<>();
    private int position;
    private TextView registrationTimeText,cargoDamageText,goodsNumberText,contentText;
    private GridView gridView;
    private ImageAdapter imageAdapter;

    /**
     * The list is cast to Serializable, so the caller must pass a serializable List such as
     * ArrayList, or the cast throws ClassCastException. item is the index that initViews later
     * passes to get.
     */
    public static AbnormalWaybillFragment  newInstance(List<AbnormalWayContentBean> waybills,int item){
        AbnormalWaybillFragment aer=new AbnormalWaybillFragment();
        Bundle args=new Bundle();
        args.putSerializable("str", (Serializable) waybills);
        args.putInt("item",item);
        aer.setArguments(args);
        return aer;
    }

    private void initViews(){
        // Arguments exist only when the fragment was built through newInstance; otherwise
        // getArguments returns null and this line fails.
        waybills = (List<AbnormalWayContentBean>)getArguments().getSerializable("str");
        position = getArguments().getInt("item");
        registrationTimeText = (TextView)rootView.findViewById(R.id.registrationTimeTV);
        cargoDamageText = (TextView)rootView.findViewById(R.id.cargoDamageTV);
        goodsNumberText = (TextView)rootView.findViewById(R.id.goodsNumberTV);
        contentText = (TextView)rootView.findViewById(R.id.contentTV);
        gridView=(GridView)rootView.findViewById(R.id.gridGV);
        // position must lie in 0..size-1; for example, a list of 3 accepts 0, 1 or 2, and anything
        // else throws IndexOutOfBoundsException.
        abnormalWaybill = waybills.get(position);
        registrationTimeText.setText(abnormalWaybill.getCreateDate());
        cargoDamageText.setText(abnormalWaybill.getDamageNumber());
        goodsNumberText.setText(abnormalWaybill.getPoorNumber());
        contentText.setText(abnormalWaybill.getNotes());
        //图片列表初始化与适配
        imageAdapter=new ImageAdapter();
        // The adapter keeps no copy of its own and reads imagePaths on every call, so the paths
        // added below are the ones the grid shows.
        gridView.setAdapter(imageAdapter);
        // imagePaths is a field that outlives the view, so it is cleared to stop a re-created view
        // from appending the same paths twice.
        imagePaths.clear();
        if(abnormalWaybill.getImagesArray() != null){
            for(int i=0;i<abnormalWaybill.getImagesArray().size();i++) {
                // Every entry is cast to ImageBean, so the list may hold nothing else. A blank
                // path still takes a grid slot, and getView hides it.
                imagePaths.add(((ImageBean) abnormalWaybill.getImagesArray().get(i)).getImagePath());
            }
        }
    }

    /**
     * Kept in each cell's tag so a recycled cell reuses its image view without another
     * findViewById.
     */
    class ViewHolder {
        SquareCenterImageView imageView;
    }

    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount(){
            return imagePaths.size();
        }

        @Override
        public Object getItem(int i){
            return imagePaths.get(i);
        }

        @Override
        public long getItemId(int i){
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup){
            final ViewHolder holder;
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                // Inflated only when the grid has no recycled view to offer; otherwise the holder
                // comes back from the view's tag.
                view = getActivity().getLayoutInflater().inflate(R.layout.activity_image_adapter, viewGroup, false);
                holder.imageView = (SquareCenterImageView) view.findViewById(R.id.imageIV1);
                view.setTag(holder);
            }
                //图片路径非空时加载图片并可点击查看大图
                if (!StringCheckUtil.isBlank(imagePaths.get(position))) {
                    com.squareup.picasso.Picasso.with(getActivity()).load(imagePaths.get(position)).fit().into(holder.imageView);
                    // The listener is set again on every bind, so a recycled cell opens the path
                    // for its current position, not the one it was first built for.
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // false marks the path as remote, so showImageDetail rewrites it with
                            // the _big suffix before opening it.
                            showImageDetail(imagePaths.get(position), holder.imageView, false);
                        }
                    });
                    holder.imageView.setVisibility(View.VISIBLE);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
            return view;
        }
    }

    /**
     * A non-native path is passed through insertSuffixBeforeExtension with _big before use. The
     * thumbnail's screen x and y, width and height go out as extras together with the path and the
     * isNative flag.
     */
    public void showImageDetail(String registPicPath, SquareCenterImageView imageView, Boolean isNative){
        if (!StringCheckUtil.isBlank(registPicPath)) {
            LogUtil.debug("registPic", registPicPath);
            LogUtil.debug("isNative","" + isNative);
            if (!isNative) {
                //本地大图，网络小图
                registPicPath = StringCheckUtil.insertSuffixBeforeExtension("_big", registPicPath);
                LogUtil.debug("registPic", registPicPath);
            }
            Intent intent = new Intent(getActivity(), SpaceImageDetailActivity.class);
            intent.putExtra("isNative", isNative);
            intent.putExtra("pictureUrl", registPicPath);
            int[] location = new int[2];
            // getLocationOnScreen fills the two-slot array with x at index 0 and y at index 1.
            imageView.getLocationOnScreen(location);
            intent.putExtra("locationX", location[0]);
            intent.putExtra("locationY", location[1]);
            intent.putExtra("width", imageView.getWidth());
            intent.putExtra("height", imageView.getHeight());
            startActivity(intent);
            // Passing 0 for both animations turns off the default activity transition.
            getActivity().overridePendingTransition(0, 0);
        } else {
            // getView never passes a blank path, because it hides those cells, so only other
            // callers reach this branch.
            Toast.makeText(getActivity(), "图片损坏", 0).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // rootView must be assigned before initViews runs, since every lookup there goes through
        // it.
        rootView = inflater.inflate(R.layout.tem_abnormal_waybill, container, false);
        initViews();
        return rootView;
    }
}
