/*
 * Base screen that sets its own layout and configures a toolbar with a centred title. onCreate
 * first reads the subclass overrides for toolbar id and title colour into fields, then sets the
 * layout from getLayoutId(), then optionToolbar finds the toolbar, attaches one title TextView and
 * installs the toolbar as the support action bar. onStart later wires the navigation button to go
 * back unless isNavigationEnabled() returns false. Subclasses supply the layout id and title, and
 * override the other hooks only when they need a different toolbar, colour or click behaviour.
 */
package com.solnera.e_clinicapp.base.activity;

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
 * <p>
 * 提供根据子类实现抽象方法getToolbarTitleName()自动设置Activity的ToolBar的Title的基类父类。
 * 如果需要使用自定义Toolbar需要实现{@link #getToolbarId()}方法
 * </p>
 *
 */
public abstract class BaseAppCompatActivity extends FontAppCompatActivity {


    /**
     * @see #getToolbarId()
     */
    private int toolbarId;

    /**
     * @see #getToolbarTitleColor()
     */
    private int titleColorRes;

    /**
     * 要显示的标题对象
     */
    private TextView titleView;

    /**
     * 标题名称
     */
    private String toolbarTitle;

    /**
     * 获取Activity的ToolBar标题<br>
     * 此类主要设置每个继承此类页面中的ToolBar上面显示的标题<br>
     * <strong>如果使用非默认toolbar则必须重写{@link #getToolbarId()}方法获得布局中的自定义toolbarId</strong>
     *
     * @return Toolbar的标题
     */
    public abstract String getToolbarTitleName();

    /**
     * 标题名称Setter()
     */
    public void setToolbarTitleName(String toolbarName) {
        this.toolbarTitle = toolbarName;
    }

    /**
     * @return 返回Activity的layout id
     */
    public abstract int getLayoutId();


    /**
     * <p>
     * 重写该方法返回需要使用toolbarId。
     * 默认使用{@link R.id#toolbar_grean}
     * </p>
     *
     * @return 用于获取toolbarId
     */
    public int getToolbarId() {
        // Returning 0 means no custom toolbar; optionToolbar then uses R.id.toolbar_grean.
        return 0;
    }


    /**
     * <p>
     * 获取标题颜色资源id。如果需要为标题修改颜色，请重写该方法
     * </p>
     *
     * @return 默认返回0。
     */
    public int getToolbarTitleColor() {
        // Returning 0 means the default colour; createToolbarTitle then uses R.color.white.
        return 0;
    }

    /**
     * ToolBar的标题Getter()
     */
    public Toolbar getToolbar() {
        return toolbar;
    }


    /**
     * 页面中使用的toolbar
     */
    private Toolbar toolbar;

    /**
     * 初始化Toolbar
     */
    protected void optionToolbar() {
        // use custom toolbar id
        setToolbarTitleName(getToolbarTitleName());
        // An id of 0 selects the default, so a subclass that does not override getToolbarId ends
        // up looking up toolbar_grean.
        if (toolbarId == 0) {
            toolbarId = R.id.toolbar_grean;
        }
        toolbar = (Toolbar) findViewById(toolbarId);
        //toolbar有默认title必须首先去除
        toolbar.setTitle("");
        // The title view is created only once; a later call to optionToolbar just updates its text
        // instead of adding a second TextView.
        if (titleView == null) {
            createToolbarTitle();
        }

        Log.i("toolbarTitleName", "toolbarTitleName:" + toolbarTitle);

        titleView.setText(toolbarTitle);
        setSupportActionBar(toolbar);
    }


    /**
     * 是否启用导航，默认启动。
     * 启用导航bindNavigationClick绑定导航点击事件默认返回按钮
     * <strong><em>子类如果需要自定义点击事件相应重写{@link #bindNavigationClick()}方法</em></strong>
     *
     * @return 如果toolbar布局没有导航按钮或者启用必须返回false
     */
    public boolean isNavigationEnabled() {
        return true;
    }

    /**
     * 绑定toolbar导航按钮点击事件。
     * 默认返回上一页
     */
    protected void bindNavigationClick() {
        // An icon already defined on the toolbar is kept; the white back arrow is added only when
        // none is set.
        if (toolbar.getNavigationIcon() == null) {
            toolbar.setNavigationIcon(R.drawable.ic_back_white);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseAppCompatActivity.this.onBackPressed();
            }
        });
    }


    /**
     * 读取Toolbar配置内容
     */
    private void readToolbarConfig() {
        // Runs before setContentView in onCreate, so these overrides are read once and cannot
        // depend on views in the layout.
        toolbarId = getToolbarId();
        titleColorRes = getToolbarTitleColor();
    }

    /**
     * 动态创建toolbar标题
     */
    private void createToolbarTitle() {
        //create title view
        titleView = new TextView(this);
        //设置标题字体尺寸
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        //设置字体颜色
        if (titleColorRes == 0) {
            // default color
            titleColorRes = R.color.white;
        }
        // Goes through FontAppCompatActivity.getResources, so the colour is resolved with the
        // default configuration and that method's log upload runs too.
        titleView.setTextColor(getResources().getColor(titleColorRes));
        //设置文字在VIEW中的位置
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Gravity.CENTER);
        //高度和宽度
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //添加至标题中
        titleView.setLayoutParams(layoutParams);
        toolbar.addView(titleView);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        readToolbarConfig();
        setContentView(getLayoutId());
        optionToolbar();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the click listener is set again each time the screen comes back;
        // a null toolbar or a false isNavigationEnabled() skips it.
        if (getToolbar() != null && isNavigationEnabled()){
            bindNavigationClick();
        }
    }
}
