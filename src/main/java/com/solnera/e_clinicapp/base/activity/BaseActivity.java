/*
 * Gives subclass screens a toolbar whose centred title comes from getToolbarTitleName(). onCreate
 * calls optionToolbar, which looks up the toolbar with id toolbar_grean, adds a TextView as the
 * title, installs the toolbar as the support action bar and makes its navigation icon act as the
 * back button. Because the toolbar is looked up inside onCreate, a subclass has to set its content
 * view before calling super.onCreate.
 */
package com.solnera.e_clinicapp.base.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;

/**
 * Activity基类父类,提供根据子类中实现getToolbarTitleName()方法自动设置Activity的ToolBar的Title
 *
 */
@Deprecated
public abstract class BaseActivity extends FontAppCompatActivity {

    private String toolbarTitleName;
    private Toolbar toolbar;
    private TextView toolbar_title;

    /**
     * 获取Activity的ToolBar标题<br>
     * 此类目的是自动设置每个页面(继承此类的子类)中的ToolBar上面显示的标题<br>
     *
     * @return Toolbar的标题
     */
    public abstract String getToolbarTitleName();

    /**
     * 在onCreate方法中调用，保证ToolBar已经被加载
     */
    protected void optionToolbar() {
        // The abstract getter is copied into the field on every call, so a value set earlier
        // through setToolbarTitleName is replaced here.
        setToolbarTitleName(getToolbarTitleName());
        toolbar = (Toolbar) findViewById(R.id.toolbar_grean);
        createToolbarTitle();

        Log.i("toolbarTitleName", "toolbarTitleName:" + toolbarTitleName);

        toolbar_title.setText(toolbarTitleName);
        // The toolbar's own title is cleared so that only the centred TextView shows text once the
        // toolbar becomes the action bar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.this.onBackPressed();
            }
        });
    }


    /**
     * 动态创建toolbar标题
     */
    private void createToolbarTitle() {
        toolbar_title = new TextView(this);
        //设置字体尺寸
        toolbar_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        //设置字体颜色
        toolbar_title.setTextColor(Color.parseColor("#f2f6f2"));
        //设置文字在VIEW中的位置
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Gravity.CENTER);
        //高度和宽度
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //添加至标题中
        toolbar_title.setLayoutParams(layoutParams);
        // Each call adds another TextView to the toolbar.
        toolbar.addView(toolbar_title);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        optionToolbar();
    }

    /**
     * 设置ToolBar标题的setter()
     */
    public void setToolbarTitleName(String toolbarTitleName) {
        this.toolbarTitleName = toolbarTitleName;
    }

    /**
     * ToolBar的标题Getter()
     */
    public Toolbar getToolbar() {
        return toolbar;
    }


}
