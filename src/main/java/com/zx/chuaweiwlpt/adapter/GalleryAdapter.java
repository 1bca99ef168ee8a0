/*
 * Feeds a RecyclerView with square image cells. Each cell is decoded from a file path, or shows a
 * placeholder when the path is blank. The paths come either from a list of ImageBean objects
 * (first constructor) or from a list of path strings (second constructor), and each constructor
 * sets only its own list. onCreateViewHolder and onBindViewHolder delegate to createHolder and
 * bindHolder. An optional OnItemClickListener receives the clicked image view and its position.
 */
package com.zx.chuaweiwlpt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ImageBean;
import com.zx.chuaweiwlpt.utils.BitmapUtils;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter {
    private List<String> imageUrls;
    private List<ImageBean> images;
    private final LayoutInflater inflater;
    private OnItemClickListener listener;


    public GalleryAdapter(Context context, List<ImageBean> images) {
        inflater = LayoutInflater.from(context);
        this.images = images;
    }

    public GalleryAdapter(Context context, List<String> datas, ArrayList<String> imgUrlList, boolean editFlag) {
        inflater = LayoutInflater.from(context);
        this.imageUrls = imgUrlList;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((ImageViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // The string list takes precedence: when imageUrls is set its size is used, otherwise the
        // ImageBean list's size.
        return imageUrls != null ? imageUrls.size() : images.size();
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.activity_index_gallery_item, parent, false);
        ImageViewHolder holder = new ImageViewHolder(v);
        // The holder's image field is filled here rather than in the ImageViewHolder constructor,
        // so holders must be built through createHolder.
        holder.imageView = (SquareCenterImageView) v.findViewById(R.id.imageIV);
        return holder;
    }

    public void bindHolder(final ImageViewHolder holder, final int position) {
        LogUtil.debug("GalleryAdapter", "position" + position);
        if (imageUrls != null) {
            LogUtil.debug("GalleryAdapter", "mImgUrlList.size()-----------" + imageUrls.size());
            LogUtil.debug("GalleryAdapter", "mImgUrlList.get(i)-----------" + imageUrls.get(position));
        }
        // The click handler is attached only if a listener was registered before this bind; rows
        // bound earlier get no handler until they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the image view rather than the whole item view, together with the
                    // position captured when the row was bound.
                    listener.onItemClick(holder.imageView, position);
                }
            });
        }

        if (imageUrls != null) {
            // The bitmap is decoded from the path on every bind; a blank path shows the
            // add-picture placeholder instead.
            if (!StringCheckUtil.isBlank(imageUrls.get(position))) {
                holder.imageView.setImageBitmap(BitmapUtils
                        .decodeBitmap(imageUrls
                                .get(position)));
            } else {
                holder.imageView.setImageResource(R.drawable.default_img_addpic);
            }
        }

        if (images != null) {
            // Same rule for ImageBean items, using each bean's image path.
            if (!StringCheckUtil.isBlank(images.get(position).getImagePath())) {
                holder.imageView.setImageBitmap(BitmapUtils
                        .decodeBitmap(images
                                .get(position).getImagePath()));
            } else {
                holder.imageView.setImageResource(R.drawable.default_img_addpic);
            }
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        SquareCenterImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
