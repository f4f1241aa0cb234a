/*
 * Lets the signed-in user change their nickname and avatar. onCreate loads the profile through
 * getBaseInfo, which fills the name label and avatar and seeds faceUrl with the server's icon URL.
 * The name row opens a dialog whose submit button sends the typed name. The avatar row picks a
 * camera or album image, then crops it, and the crop result sends the cropped file path with the
 * stored nickname. Both edits go through modifyUserInfo, so every update carries the current
 * faceUrl and a name together. Request codes 1, 2 and 3 chain picker, cropper and update in
 * onActivityResult.
 */
package com.seltenor.youyunsheng.control.activity.mine;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.dialog.DialogModifyUserName;
import com.seltenor.youyunsheng.control.activity.dialog.DialogSelectPic;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.apiClient.UserClient;
import com.seltenor.youyunsheng.model.javaBean.mineBean.UserBean;
import com.seltenor.youyunsheng.utils.BitmapUtil;
import com.seltenor.youyunsheng.utils.DensityUtil;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.ImageLoaderUtil;
import com.seltenor.youyunsheng.utils.SharedPreferencesUtil;
import com.seltenor.youyunsheng.utils.SystemUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;
import com.seltenor.youyunsheng.view.openSourceView.CircularImage.CircularImage;
import com.seltenor.youyunsheng.view.openSourceView.cropimage.CropImage;
import com.seltenor.youyunsheng.view.openSourceView.cropimage.ImageUtilities;

import java.io.File;

import org.json.JSONObject;

/**
 * 修改用户资料
 */
public class ModifyUserActivity extends BaseActivity implements View.OnClickListener {

    private CircularImage civ_userImg;
    private TextView tv_userName;

    private Context context = this;

    /**
     * Kept as a field so the success callback in modifyUserInfo can dismiss the rename dialog;
     * each tap on the name row replaces it with a new dialog.
     */
    private DialogModifyUserName modifyNameDialog = null;

    /**
     * Opens this screen through an explicit Intent with no extras; the screen reads the user id
     * from YysApplication itself.
     */
    public static void launch(Context con){
        Intent intent = new Intent();
        intent.setClass(con,ModifyUserActivity.class);
        con.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user);

        initView();

        // Runs after initView because its callback writes into tv_userName and civ_userImg, which
        // must already be bound.
        getBaseInfo();
    }

    private void initView() {
        civ_userImg = (CircularImage) findViewById(R.id.civ_userImg);
        tv_userName = (TextView) findViewById(R.id.tv_userName);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_userImg).setOnClickListener(this);
        findViewById(R.id.rl_userName).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_back:
                finish();

                break;
            case R.id.rl_userImg:
                UmengUtil.onEvent(context,"modify_user_img");
                changeUserImg();
                break;
            case R.id.rl_userName:
                UmengUtil.onEvent(context, "modify_user_name");
                // The submit button passes the typed text to modifyUserInfo, which validates it,
                // so a rejected name only shows a toast and the dialog stays open.
                modifyNameDialog = new DialogModifyUserName(context);
                modifyNameDialog.show();

                modifyNameDialog.getTv_submit().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        modifyUserInfo(modifyNameDialog.getEt_userName().getText().toString());
                    }
                });

                break;
        }
    }

    /**
     * 弹出图像选择弹出框
     */
    private  void changeUserImg(){

        DialogSelectPic selectPicDialog = new DialogSelectPic(this);
        selectPicDialog.setInterface(new DialogSelectPic.SelectPicInterface() {
            @Override
            public void clickCamera() {
                // The camera writes its photo to head.png at the external storage root; mUri is
                // kept because the request-1 branch of onActivityResult reads the path from mUri,
                // not from the returned Intent.
                mUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"head.png"));
                SystemUtil.lauchCamera(ModifyUserActivity.this,mUri,1);
            }

            @Override
            public void clickAlbum() {
                SystemUtil.lauchAlbum(ModifyUserActivity.this,2);
            }
        });
        selectPicDialog.show();
    }

    /**
     * Avatar location sent with every profile update: the server icon URL after getBaseInfo,
     * replaced by the local cropped file path once a crop succeeds, so a rename resends whichever
     * is current.
     */
    private String faceUrl;
    /**
     * 修改用户信息
     * @param userName 用户昵称
     */
    private void modifyUserInfo(String userName){

        LogUtils.d("---->modify faceUrl " + faceUrl);

        // Checked before any request: empty input or more than 12 chars (String.length, so UTF-16
        // units) only toasts; e.g. a 13-letter name is refused.
        if(TextUtils.isEmpty(userName))
            showToast("请输入新昵称");
        else if(userName.length() > 12)
            showToast("昵称不能超过12位字符");
        else
        /**
         * 用户昵称修改
         */
            UserClient.getInstance().modifyUser(context, YysApplication.getInstance().getUserId(), faceUrl, userName, new HttpUtil.LoadingListener() {
                @Override
                public void onLoadingStart() {
                    LogUtils.d("--->Start");
                }

                @Override
                public void onLoadingSuccess(int statusCode, JSONObject response) {
                    // Only an HTTP 200 with a body is handled, and only bean code 100 counts as
                    // success; anything else, including a parse exception caught below, leaves the
                    // screen and stored user unchanged.
                    if(statusCode == 200 && response != null){
                        LogUtils.d("--->modifyUserInfo res " + response);

                        try{
                            UserBean userBean = FastJsonUtil.parseJsonToBean(response+"",UserBean.class);
                            if(userBean != null && userBean.getCode() == 100){
                                //发送用户信息修改成功的广播
                                Intent intent = new Intent("modify_user_info_success");
                                // Any receiver registered for this action string is told that the
                                // profile changed.
                                context.sendBroadcast(intent);

                                // Order matters: preferences are cleared first and the returned
                                // bean saved afterwards, so the clear cannot wipe the new save.
                                SharedPreferencesUtil.clear(context);

                                SharedPreferencesUtil.saveUser(context,userBean);

                                // The label shows the nickname from the server response, not the
                                // typed text.
                                tv_userName.setText(userBean.getResult().getNickname());
                                if(modifyNameDialog.isShowing())
                                    modifyNameDialog.dismiss();
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {
                    LogUtils.d("--->Failure");
                    LogUtils.d("--->e " + e + "--->errorResponse" + errorResponse);
                }

                @Override
                public void onLoadingNoNetWork() {

                }

                @Override
                public void onLoadingFinish() {
                    LogUtils.d("--->Finish");
                }
            });
    }

    String mPhotoPath;
    Uri mUri;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("--->resultCode" + resultCode);

        /**
         * 修改用户昵称返回
         */
        if(data != null && resultCode == 4){
            // Result code 4 with a name extra shows that name directly; this branch ignores
            // requestCode and is separate from the RESULT_OK switch below.
            String userName = data.getExtras().getString("name");
            LogUtils.d("--->userName " +userName);
            tv_userName.setText(userName);
        }

        // Each step only chains on RESULT_OK, so cancelling the camera, album or cropper ends the
        // flow with faceUrl and the avatar unchanged.
        if(resultCode == RESULT_OK){
            switch(requestCode){
                case 1://拍照
                    if(mUri != null){
                        LogUtils.d("----->yes");
                        // Math.min(480,320) gives 320, so the cropper is asked for a 320 by 320
                        // output; request code 3 returns its result to the crop branch.
                        CropImage.lauchForResult(this,Math.min(480,320),Math.min(480,320),mUri.getPath(),true,3);
                    }
                    break;
                case 2://相册
                    ContentResolver resolver = getContentResolver();
                    Uri uriginalUri =  data.getData();
                    // The album's content Uri is resolved to a file path, and the cropper is
                    // launched only when that file exists on disk.
                    String path = SystemUtil.getImageRealPathFromURI(uriginalUri, resolver);
                    if(path != null && new File(path).exists()){
                        mUri = uriginalUri;
                        CropImage.lauchForResult(this,Math.min(480,320),Math.min(480,320),path,true,3);
                    }
                    break;
                case 3://裁剪返回
                    Bundle extras = data.getExtras();
                    if (extras != null) {

                        mPhotoPath = extras.getString("data");

                        int pxWidth = DensityUtil.dp2Px(context, 50);
                        int pxHeight = DensityUtil.dp2Px(context,50);
                        Bitmap mPhoto = BitmapUtil.getInstance().decodeWithOOMHandling(mPhotoPath);
                        // The resized bitmap only serves as a check that the crop decoded; the
                        // avatar view is filled from the file path, not from this bitmap.
                        Bitmap avartar = ImageUtilities.getResizedBitmapFromBitmap(mPhoto, pxWidth, pxHeight);
                        if(avartar != null){

                            ImageLoaderUtil.displayImage(ImageLoaderUtil.FilePrefix.FILE,mPhotoPath,civ_userImg);

                            LogUtils.d("---->path:" + mPhotoPath);
                            // Set before the update below so it sends the new local path; the
                            // current nickname from YysApplication is reused, so the request goes
                            // out only if that name passes the 1 to 12 length check.
                            faceUrl = mPhotoPath;

                            LogUtils.d("---->faceUrl  :" + faceUrl);

                            /**
                             * 修改用户头像
                             */
                            modifyUserInfo(YysApplication.getInstance().getNickName());
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取基本信息
     */
    private void getBaseInfo(){
        // Requests the profile for the stored user id; a result with code 100 reveals the name
        // label and seeds faceUrl. Failure and no-network are ignored, leaving the layout's
        // defaults.
        UserClient.getInstance().userBaseInfo(context, YysApplication.getInstance().getUserId(), new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                if(statusCode == 200 && response != null){
                    LogUtils.d("---> getBaseInfo res "+response);
                    if(response.has("code") && response.optInt("code") == 100){
                        UserBean userBean = FastJsonUtil.parseJsonToBean(response+"",UserBean.class);
                        if(userBean != null && userBean.getResult() != null && userBean.getCode() == 100){
                             tv_userName.setVisibility(View.VISIBLE);
                             tv_userName.setText(userBean.getResult().getNickname());

                            faceUrl = userBean.getResult().getIconurl();
                            ImageLoader.getInstance().displayImage(userBean.getResult().getIconurl(), civ_userImg);
                        }
                    }
                }

            }

            @Override
            public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {

            }

            @Override
            public void onLoadingNoNetWork() {

            }

            @Override
            public void onLoadingFinish() {

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause so Umeng times each visit to this screen.
        MobclickAgent.onPageStart("ModifyUserActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ModifyUserActivity");
        MobclickAgent.onPause(this);
    }
}
