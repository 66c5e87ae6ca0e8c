/*
 * Edits one attribute of a patient profile, chosen by the integer extra modifyAttr, on a screen
 * whose toolbar offers a finish item. getToolbarTitleName reads the intent and sets attrIndex.
 * onCreate then calls initEditor, which takes the CustomerBean from the extras and prepares the
 * edit box for that attribute; for sex it replaces typing with a two-choice dialog. Tapping finish
 * runs onFinishClick, which rejects empty input and checks lengths through checkLength. saveChange
 * then writes the value into the bean and hands the bean to the application object, with the
 * methods sharing state through fields rather than parameters.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.BaseAppCompatActivity;
import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.base.bean.CustomerBean;

/**
 * 患者基本信息的修改
 */
public class PatBaseInfoEditActivity extends BaseAppCompatActivity {
    /**
     * attrIndex selects the field: 0 name, 1 sex, 2 age, 3 height, 4 weight, 5 location. The same
     * order is used by titles, initEditor, checkLength and saveChange.
     */
    private CustomerBean customer;
    private String[] titles = {"更改名字","更改性别","更改年龄","更改身高","更改体重","更改地址"};
    /**
     * Assigned only in getToolbarTitleName. initEditor reads it, so that method must have run
     * before onCreate calls initEditor.
     */
    private Intent intent;
    private ContentApplication app;
    /**
     * Defaults to 0, the name field, when the caller sets no modifyAttr extra.
     */
    private int attrIndex;
    private Bundle extras;
    private EditText infoEdit;



    //根据attrIndex设置属性编辑框的输入限制和默认显示
    private void initEditor(){
        // customer is assigned only when the intent carries extras. saveChange later writes into
        // this same object.
        extras = intent.getExtras();
        if(extras != null){
            customer = (CustomerBean) extras.get("CustomerBean");
            switch (attrIndex){
                case 0:infoEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    // setText accepts null, but length() does not, hence the null check before
                    // moving the cursor to the end of the existing text.
                    infoEdit.setText(customer.getUName());
                    if(customer.getUName() != null) {
                        infoEdit.setSelection(customer.getUName().length());
                    }
                    break;
                // Sex is not typed. The box cannot take focus and tapping it opens
                // showGenderDialog, so the value is the bean's existing one or one of the two
                // string resources. The input type is left unchanged.
                case 1:infoEdit.setFocusable(false);
                    infoEdit.setText(customer.getUSex());
                    infoEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showGenderDialog();
                        }
                    });
                    break;
                // Age, height and weight only get number input here. Their three-character cap is
                // applied later in checkLength.
                case 2:infoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    infoEdit.setText(customer.getUAge());
                    if(customer.getUAge() != null) {
                        infoEdit.setSelection(customer.getUAge().length());
                    }
                    break;
                case 3:infoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    infoEdit.setText(customer.getTall());
                    if(customer.getTall() != null) {
                        infoEdit.setSelection(customer.getTall().length());
                    }
                    break;
                case 4:infoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    infoEdit.setText(customer.getWeight());
                    if(customer.getWeight() != null) {
                        infoEdit.setSelection(customer.getWeight().length());
                    }
                    break;
                case 5:infoEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    infoEdit.setText(customer.getLocation());
                    if(customer.getLocation() != null) {
                        infoEdit.setSelection(customer.getLocation().length());
                    }

                    break;
            }
        }
    }


    //检测输入长度：名字不超过15，年龄、身高、体重不超过3
    private boolean checkLength(){
        app = (ContentApplication)getApplication();
        boolean valid;
        // Failures are reported by a toast here, so callers only act on the boolean. Lengths count
        // the raw, untrimmed text: for height, "1750" has 4 characters and is rejected, while
        // "175" passes.
        switch (attrIndex){
            case 0:
                if(infoEdit.getText().length()>15){
                    Toast.makeText(this,"输入的长度不能大于15",Toast.LENGTH_SHORT).show();
                    valid = false;
                }else {
                    valid =true;
                }
                break;
            case 1:
                // Sex, location and any other index have no length limit.
                valid =true; break;
            case 2:
                if(infoEdit.getText().length()>3){
                    Toast.makeText(this,"输入的长度不能大于3",Toast.LENGTH_SHORT).show();
                    valid = false;
                }else {
                    valid =true;
                }
                break;
            case 3:
                if(infoEdit.getText().length()>3){
                    Toast.makeText(this,"输入的长度不能大于3",Toast.LENGTH_SHORT).show();
                    valid = false;
                }else {
                    valid =true;
                }
                break;
            case 4:
                if(infoEdit.getText().length()>3){
                    Toast.makeText(this,"输入的长度不能大于3",Toast.LENGTH_SHORT).show();
                    valid = false;
                }else {
                    valid =true;
                }
                break;
            case 5:
                valid =true; break;
            default:valid =true; break;
        }
        return valid;
    }


    //点击性别编辑框后显示
    private void showGenderDialog(){
        final String[] items = { getResources().getString(R.string.male),getResources().getString(R.string.female) }; //创建item
        AlertDialog.Builder genderDialog =new AlertDialog.Builder(this);//创建对话框

        genderDialog.setItems(items, new DialogInterface.OnClickListener() { //设置item及其点击事件
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 picks the male string. Any other index picks female, matching the
                // two-item array.
                switch (which) {
                    case 0:
                        // Sets the text from the resource id, so it equals items[0] as shown in
                        // the dialog.
                        infoEdit.setText(R.string.male);
                        break;
                    default:
                        infoEdit.setText(R.string.female);
                        break;
                }
            }
        });
        AlertDialog dialog =genderDialog.create();  //使用create()方法创建对话框
        dialog.show();	// 显示对话框
    }


    //点击完成后校验并保存修改
    private void onFinishClick(){
        // Compares the untrimmed text, so spaces alone pass this check and saveChange then stores
        // an empty string after trimming.
        if(!"".equals(infoEdit.getText().toString())){
           boolean valid= checkLength();
            if(valid){
                saveChange();
            }
        }else {
            Toast.makeText(this,"请输入修改值",Toast.LENGTH_SHORT).show();
        }
    }


    //更改存储数据
    private void saveChange(){
        app = (ContentApplication)getApplication();
        // Every stored value is trimmed. The bean is changed in place and then handed back to the
        // application as a whole, even when attrIndex matched no case.
        switch (attrIndex){
            case 0: customer.setUName(infoEdit.getText().toString().trim());break;
            case 1: customer.setUSex(infoEdit.getText().toString().trim());break;
             case 2: customer.setUAge(infoEdit.getText().toString().trim());break;
            case 3: {
                Log.i("PatBaseInfoActivity ","Tall-->"+infoEdit.getText().toString());
                customer.setTall(infoEdit.getText().toString().trim());
            }break;
            case 4: customer.setWeight(infoEdit.getText().toString().trim());break;
            case 5: customer.setLocation(infoEdit.getText().toString().trim());break;
        }

        app.setCustomerBean(customer);
        Log.i("PatBaseInfoActivity ","CustomerBean-->"+customer);
    }

    @Override
    public String getToolbarTitleName() {
        // Also loads intent and attrIndex for the rest of the class. initEditor and saveChange
        // depend on these being set here.
        intent=getIntent();
        // Example: modifyAttr 3 gives titles[3], the height title. initEditor later sets number
        // input and shows the bean's tall value.
        attrIndex=intent.getIntExtra("modifyAttr",0);
        Log.i("PatBaseInfoActivity ","mark-->"+attrIndex);
        String name;
        switch (attrIndex){
            case 0: name =titles[0]; break;
            case 1: name =titles[1]; break;
            case 2: name =titles[2]; break;
            case 3: name =titles[3]; break;
            case 4: name =titles[4]; break;
            case 5: name =titles[5]; break;
            // An index outside 0–5 gives a null title. initEditor then configures nothing
            // and saveChange changes no field.
            default:name =null;break;
        }
        return name;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pat_baseinfo_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        infoEdit=(EditText)findViewById(R.id.edit_base_info);
        initEditor();

        // Each menu click returns true. Only menu_finish triggers validation and saving, and the
        // screen stays open afterwards.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case R.id.menu_finish:
                        onFinishClick();
                        break;
                }
                return true;
            }
        });

        Log.i("Toolbarname",""+attrIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_record_finish, menu);
        // Ensures the finish item is shown, since it is the only action that saves.
        menu.findItem(R.id.menu_finish).setVisible(true);
        return true;
    }
}
