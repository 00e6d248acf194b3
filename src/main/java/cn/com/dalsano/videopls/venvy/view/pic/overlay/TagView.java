package cn.com.dalsano.videopls.venvy.view.pic.overlay;

import android.view.View;

import cn.com.dalsano.videopls.venvy.model.Element;

/**
 * Contract for an overlay tag: it takes element data, a title and a location code, loads its image
 * and accepts a click listener.
 */
public interface TagView {
    //设置名称
    void setTitle(String title);

    //设置位置
    void setLocation(int location);

    //加载图片
    void loadImage();

    //设置点击事件
    void setTagClickListener(View.OnClickListener listener);

    //设置数据
    void setData(Element element);
}
