/*
 * RadioGroup that wraps its buttons onto new rows when the next one does not fit the width.
 * onMeasure sets the height from the number of rows, and onLayout places the buttons left to
 * right, starting a new row on overflow. Both passes use the same wrapping rule, so the measured
 * height matches the layout.
 */
package com.solnera.e_clinicapp.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup{  
    public FlowRadioGroup(Context context) {  
        super(context);  
    }  
  
    public FlowRadioGroup(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
	@Override  
    protected void onLayout(boolean changed, int l, int t, int r, int b) {  
        int childCount = getChildCount();  
        //RadioButon 设置在第几行显示  
        int line = 0;  
        //RadioButon 从具体折行到右边的坐标点  
        int width = 0;  
        //当前window框的整体宽度   
        int maxwidth = r - l;  
  
        for (int i = 0; i < childCount; i++) {  
            View child = getChildAt(i);  
            if (child.getVisibility() != View.GONE) {   
                int cWidth = child.getMeasuredWidth();  //RadioButon对象按照设置好的尺寸显示的宽度与高度  
                int cHeight = child.getMeasuredHeight();  
               
                width += cWidth;  
                // The row height comes from the current child, so rows only line up when every
                // button has the same height.
                int height = line * cHeight + cHeight;  
               
                // Width 300 with buttons 120 wide: 120, then 240, then 360 > 300, so the third
                // button starts row 1 at x 0.
                if (width > maxwidth) {  
                    line++;  
                    width = cWidth;  //display start  
                    height = line * cHeight + cHeight;  
                }  
                // Positions are relative to the group's left and top edges; padding and margins
                // are not applied.
                child.layout(width - cWidth, height - cHeight, width, height);  
            }  
        }  
    }  
  
	@Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
       
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);  
        
       
        int childCount = getChildCount();  
        int height = 0;  
        int width = 0;   
        int line = 0;  
        //循环所有RadioButton进行测量   
        for (int i = 0; i < childCount; i++) {  
            View child = this.getChildAt(i);  
           
            if (child.getVisibility() != View.GONE) {   
                //算权的宽度   
                child.measure(0, 0);  
                //当前RadioButon的宽度与高度 .  
                int cwith = child.getMeasuredWidth();   
                // Each button was just measured with a zero (UNSPECIFIED) spec, so this is its
                // natural size, not one limited by the group.
                int cheight = child.getMeasuredHeight();  
                width += cwith;  
                // With no visible children the height stays 0; otherwise it is rows × the last
                // visible child's height.
                height = line * cheight + cheight;  //start display  
                if (width > widthSize) {  
                    line++;  
                    width = cwith;  
                    height = line * cheight + cheight;  
                }  
            }  
        }  
        //设置RadioGroup控件尺寸，宽度永远是widthSize值 , 重定义高度 .  
        setMeasuredDimension(widthSize, height);  
    }  
      
}
