/*
 * Inflates one layout and caches its child views by id, so repeated lookups skip findViewById; the
 * text, image and click helpers all go through get. The caller must add the root view to a parent.
 */
package evralio.powermonitor.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import evralio.powermonitor.util.LogUtil;

public class ViewHolder {
    private SparseArray<View> mViews;
    private View mRootView;

    public ViewHolder(LayoutInflater inflater, ViewGroup container, int resId) {
        this.mViews = new SparseArray<>();
        // Passing false keeps the container's layout params without attaching the view to it.
        this.mRootView = inflater.inflate(resId, container, false);
    }

    /**
     * The cast is unchecked, so a wrong T fails where the result is assigned. A missing id is
     * searched again on each call, because a stored null reads as absent.
     */
    public <T extends View> T get(int id) {
        View view = this.mViews.get(id);
        if (view == null) {
            view = this.mRootView.findViewById(id);
            this.mViews.put(id, view);
        }
        if (view == null) {
            LogUtil.e("view is null...");
        }
        return (T) view;
    }

    public View getRootView() {
        return this.mRootView;
    }

    /**
     * Returns false instead of throwing when the id is missing or is not a TextView.
     */
    public boolean setText(CharSequence text, @NonNull int resId) {
        try {
            ((TextView) get(resId)).setText(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean setText(@NonNull int resId, CharSequence text) {
        return setText(text, resId);
    }
    public void loadImage(Context context,String url,int imageViewId) {
        ImageView iv = get(imageViewId);
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv);
    }
    public void setOnClickListener(View.OnClickListener listener,int... ids) {
        if(ids == null) return;
        for (int id : ids){
            get(id).setOnClickListener(listener);
        }
    }

}
