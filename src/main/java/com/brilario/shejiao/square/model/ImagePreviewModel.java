/*
 * Preview item handed to the previewlibrary viewer through IThumbViewInfo, carrying an image URL,
 * a video URL, on-screen bounds and a title. Through that interface it is also Parcelable:
 * writeToParcel and the protected Parcel constructor form a pair that CREATOR uses to rebuild an
 * instance.
 */
package com.brilario.shejiao.square.model;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

public class ImagePreviewModel  implements IThumbViewInfo {

    private String imageUrl;
    private String videoUrl;
    private Rect mBounds;
    private String title;

    public ImagePreviewModel(String url, String video, Rect rect,String title)
    {
        imageUrl=url;
        videoUrl=video;
        mBounds=rect;
        this.title=title;
    }

    @Override
    public String getUrl() {
        return imageUrl;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setBounds(Rect mBounds) {
        this.mBounds = mBounds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Raw Parcelable.Creator; Android finds this public static field by its name when unpacking,
     * so the name must stay CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ImagePreviewModel createFromParcel(Parcel source) {
            return new ImagePreviewModel(source);
        }

        @Override
        public ImagePreviewModel[] newArray(int size) {
            return new ImagePreviewModel[size];
        }
    };

    /**
     * Writes image URL, bounds, title, video URL in that order; the Parcel constructor must read
     * in exactly this order or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeParcelable(this.mBounds, flags);
        dest.writeString(this.title);
        dest.writeString(this.videoUrl);
    }

    protected ImagePreviewModel(Parcel in) {
        this.imageUrl = in.readString();
        this.mBounds = in.readParcelable(Rect.class.getClassLoader());
        this.title = in.readString();
        this.videoUrl = in.readString();
    }
}
