/*
 * Base activity that sets up the title bar, refresh layout and immersive status bar during layout.
 * It also offers shared helpers for picking, cropping and uploading images, choosing a payment
 * type and showing a counted wait dialog. Image picking starts at imageChoose, which hands a
 * closure to PermissionsAspect; when that closure runs, showImageChooseDialog offers camera or
 * album. Both sources end in upLoadFile when isUpload is set, and otherwise in cropImage, whose
 * result goes to myOnFileChooseListener. The fields isUpload, fileType, mFileUploadCallBack and
 * myOnFileChooseListener must be set before the picker opens, because the later callbacks read
 * them. As the NetCallBack, onBefore shows the wait dialog, onAfter hides it, and onError sends
 * 401 errors to the login screen.
 */
package com.dorvivan.rentcustomer.common;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.FileProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseDialog;
import com.zentatia.base.action.SwipeAction;
import com.zentatia.base.utils.FileUtil;
import com.zentatia.base.utils.SharedPreferencesUtil;
import com.zentatia.base.utils.StringUtils;
import com.zentatia.widget.view.titleBar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.NetCallBack;
import com.dorvivan.rentcustomer.action.OnFileChooseListener;
import com.dorvivan.rentcustomer.action.PayTypeAction;
import com.dorvivan.rentcustomer.action.TitleBarAction;
import com.dorvivan.rentcustomer.action.ToastAction;
import com.dorvivan.rentcustomer.aop.Permissions;
import com.dorvivan.rentcustomer.aop.PermissionsAspect;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.PostFileBuilder;
import com.dorvivan.rentcustomer.http.call.FileUploadCallBack;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.base.CameraActivity;
import com.dorvivan.rentcustomer.ui.activity.base.ImageSeeActivity;
import com.dorvivan.rentcustomer.ui.activity.base.LoginActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseImageEditActivity;
import com.dorvivan.rentcustomer.ui.activity.my.TrainActivity;
import com.dorvivan.rentcustomer.ui.dialog.ImageSelectDialog;
import com.dorvivan.rentcustomer.ui.dialog.WaitDialog;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class MyActivity extends BaseActivity
        implements SwipeAction, ToastAction, TitleBarAction, NetCallBack {

    /**
     * Request code for the album pick; onActivityResult matches it to tell album results apart
     * from other returns.
     */
    public static final int RC_CHOOSE_PHOTO = 2;
    /**
     * 沉浸式状态栏
     */
    private ImmersionBar mImmersionBar;
    /**
     * 标题栏对象
     */
    public TitleBar mTitleBar;
    protected SmartRefreshLayout mySmartRefreshLayout;
    protected OnFileChooseListener myOnFileChooseListener;
    public SharedPreferencesUtil sp;
    /**
     * Shared by the image chooser and the payment chooser; each call builds a new dialog and
     * replaces this reference, which the commit listeners read to dismiss it.
     */
    BaseDialog chooseDialog;

    @Override
    protected void initLayout() {
        super.initLayout();
        // getTitleBar looks the bar up lazily and caches it in mTitleBar, so it must run before
        // initImmersion, which reads the mTitleBar field directly and skips title bar immersion
        // while it is still null.
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
            // These four screens get a fully transparent bar (alpha 00 in the ARGB string); every
            // other screen gets white.
            if (this instanceof HouseImageEditActivity ||
                    this instanceof LoginActivity ||
                    this instanceof ImageSeeActivity ||
                    this instanceof TrainActivity) {
                getTitleBar().setBackgroundColor(Color.parseColor("#00000000"));
            } else
                getTitleBar().setBackgroundColor(Color.WHITE);
        }
        getMySmartRefreshLayout();
        initImmersion();
        // Every activity that lays out rewrites the shared screen size in MyApplication, so the
        // values follow the latest reading.
        Display display = getWindowManager().getDefaultDisplay();
        MyApplication.screenWidth = display.getWidth();
        MyApplication.screenHeight = display.getHeight();
    }

    /**
     * 初始化沉浸式
     */
    protected void initImmersion() {
        // 初始化沉浸式状态栏
        if (isStatusBarEnabled()) {
            createStatusBarConfig().init();

            // 设置标题栏沉浸
            if (mTitleBar != null) {
                ImmersionBar.setTitleBar(this, mTitleBar);
            }
        }
        // sp is assigned here, so a subclass that overrides initImmersion without calling super
        // leaves sp null; the 401 branch of onError depends on it.
        sp = new SharedPreferencesUtil(this);
    }

    /**
     * 状态栏字体深色模式
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 创建和配置状态栏
     */
    protected ImmersionBar createStatusBarConfig() {
        // Also keeps the builder in mImmersionBar; the dark-font flag comes from
        // isStatusBarDarkFont, so subclasses switch it by overriding that method.
        return mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(isStatusBarDarkFont());
    }

    /**
     * 获取标题栏对象
     */
    @Override
    public TitleBar getTitleBar() {
        // Found once from the content view and cached; a null result is searched for again on the
        // next call.
        if (mTitleBar == null) {
            mTitleBar = findTitleBar(getContentView());
        }
        return mTitleBar;
    }

    @Override
    public SmartRefreshLayout getMySmartRefreshLayout() {
        // Same lazy lookup as getTitleBar, for the refresh layout found in the content view.
        if (mySmartRefreshLayout == null) {
            mySmartRefreshLayout = findSmartRefreshLayout(getContentView());
        }
        return mySmartRefreshLayout;
    }

    /**
     * 标题栏左项被点击
     */
    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void setTitle(@StringRes int id) {
        // Resolves the string resource and goes through the CharSequence overload, so the title
        // bar text is updated too.
        setTitle(getString(id));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Applies the right-slide transition to every launch that goes through this overload,
        // including the album pick.
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }

    /**
     * sd卡图片选择
     * 静态代理，请求权限，具体请求逻辑在具体方法里面处理
     */
    public void imageChoose(boolean upload, OnFileChooseListener onFileChooseListener) {
        // Stores the mode and listener for the callbacks that run after the dialog; upload=false
        // sends the picked image to cropImage and then to this listener.
        isUpload = upload;
        myOnFileChooseListener = onFileChooseListener;
        imageChoose();
    }

    protected FileUploadCallBack mFileUploadCallBack;

    public void imageChoose(FileUploadCallBack fileUploadCallBack) {
        // Always uploads: the picked file goes to upLoadFile with this callback and skips the crop
        // step.
        isUpload = true;
        mFileUploadCallBack = fileUploadCallBack;
        imageChoose();
    }

    /**
     * Read by upLoadFile to choose the size and name parameters; any value other than 1 to 3 adds
     * none.
     */
    protected int fileType = 1;//1,头像 2,身份证 3,租客情况详情
    protected boolean isUpload = false;//是否上传

    @Permissions({Manifest.permission.CAMERA
            , Manifest.permission.READ_EXTERNAL_STORAGE
    })
    public void imageChoose() {
        // 经由 PermissionsAspect 申请权限，通过后再显示选择框
        try {
            // Builds the runtime join point for this call from the static part prepared in
            // initJoinPoints, with this activity as both this and target.
            JoinPoint joinPoint = Factory.makeJP(imageChooseJoinPoint, this, this);
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            // The closure holds the activity and the join point; when it is run,
            // showImageChooseDialog opens the picker.
            ProceedingJoinPoint proceedingJoinPoint =
                    new ImageChooseClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
            // The Permissions annotation is looked up by reflection once and cached in the static
            // field, so later calls skip getDeclaredMethod.
            Annotation annotation = permissionsAnnotation;
            if (annotation == null) {
                annotation = MyActivity.class.getDeclaredMethod("imageChoose").getAnnotation(Permissions.class);
                permissionsAnnotation = annotation;
            }
            // The dialog only shows when the proceeding join point is run, so whether and when it
            // appears is decided inside the aspect.
            aspect.aroundJoinPoint(proceedingJoinPoint, (Permissions) annotation);
        } catch (Throwable throwable) {
            // Any throwable, checked or not, propagates unchanged; see rethrow.
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart imageChooseJoinPoint;

    static {
        // Runs once when the class loads, so imageChooseJoinPoint is ready before any imageChoose
        // call.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MyActivity.java", MyActivity.class);
        // Describes the execution of the public no-argument void imageChoose of this class, the
        // same method the Permissions annotation is read from.
        imageChooseJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "imageChoose", "com.dorvivan.rentcustomer.common.MyActivity", "", "", "", "void"), 232);
    }

    static final void showImageChooseDialog(MyActivity activity, JoinPoint joinPoint) {
        // Item numbers: 0 opens the camera, 1 the album, -1 cancels.
        List<TempBean> list = new ArrayList<>();
        list.add(new TempBean("拍照", 0));
        list.add(new TempBean("相册", 1));
        list.add(new TempBean("取消", -1));
        activity.chooseDialog = new ImageSelectDialog.Builder<>(activity)
                .setData(list)
                .setOnListener(new MyDialog.OnDialogListener<Object>() {

                    @Override
                    public void onCommit(Object data) {
                        activity.chooseDialog.dismiss();
                        // The committed value is compared through toString, so cancel (-1) or any
                        // other value only dismisses the dialog.
                        if ("0".equals(data.toString())) {
                            activity.chooseCamera();
                        } else if ("1".equals(data.toString())) {
                            activity.choosePhoto();
                        }
                    }
                })
                .create();
        if (!activity.chooseDialog.isShowing())
            activity.chooseDialog.show();
    }

    private static Annotation permissionsAnnotation;

    /**
     * 打开相机
     */
    protected void chooseCamera() {
        // The chosen file is uploaded at once when isUpload is set; otherwise cropping starts
        // after a 1000 ms delay posted on this activity.
        CameraActivity.start(this, false, new CameraActivity.OnCameraListener() {

            @Override
            public void onSelected(File file) {
                if (isUpload) {
                    upLoadFile(file);
                } else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cropImage(file);
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * 选择相册中的图片
     */
    protected void choosePhoto() {
        // ACTION_PICK over external image content; the result returns to onActivityResult under
        // RC_CHOOSE_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, RC_CHOOSE_PHOTO);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果是从相册选择图片的话
        if (requestCode == RC_CHOOSE_PHOTO && data != null) {
            // Turns the returned content URI into a file path; an empty path ends handling with no
            // upload or crop.
            String filePath = FileUtil.getFilePathByUri(this, data.getData());
            Log.e("AppLog", "filePath == " + filePath);
            // 判断这个路径是不是为空
            if (!StringUtils.isEmpty(filePath)) {
                if (isUpload) {
                    File file = new File(filePath);
                    upLoadFile(file);
                } else {
                    File file = new File(filePath);
                    cropImage(file);
                }
            }
        }
    }

    public void upLoadFile(File file) {
        PostFileBuilder builder = OkHttpManager.postFile().url(HttpConnectUrl.fileUpload);
        // Size and name follow fileType: 1 sends 150x150 named trim, 2 sends 442x302 named idCard,
        // and 3 sends 442x302 named detail; other values send only the file.
        if (fileType == 1)
            builder.addParams("width", "150")
                    .addParams("height", "150")
                    .addParams("name", "trim");
        else if (fileType == 2)
            builder.addParams("width", "442")
                    .addParams("height", "302")
                    .addParams("name", "idCard");
        else if (fileType == 3)
            builder.addParams("width", "442")
                    .addParams("height", "302")
                    .addParams("name", "detail");
        // Passes this activity to onError, and the result goes to mFileUploadCallBack as set by
        // imageChoose(FileUploadCallBack).
        builder.file(file)
                .build()
                .onError(this)
                .execute(mFileUploadCallBack);
    }


    /**
     * 裁剪图片
     */
    private void cropImage(final File imageFile) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        Uri fileUri;
        // From Android 7 a file URI may not be handed to another app, so the source is exposed
        // through the FileProvider whose authority is the package name plus .fileProvider, which
        // must match the manifest provider, with read and write grants added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(getActivity(),
                    getActivity().getPackageName() + ".fileProvider", imageFile);
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(imageFile);
        }

        // The crop output always goes to the fixed IMG_crop.jpg; deleting any earlier copy keeps a
        // stale crop from being left in place.
        File outPutFile = createCameraFile(false);
        if (outPutFile.exists()) {
            outPutFile.delete();
        }

        Log.e("AppLog", "asdadsadasdasdasda");
        cropIntent.setDataAndType(fileUri, "image/*");
        cropIntent.putExtra("crop", String.valueOf(true));
        // 华为机型使用特殊的裁剪比例
        if (Build.MANUFACTURER.toUpperCase().contains("HUAWEI")) {
            cropIntent.putExtra("aspectX", 9998);
            cropIntent.putExtra("aspectY", 9999);
        } else {

            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
        }

        // With return-data false, the result is read back from outPutFile rather than from the
        // result Intent.
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        cropIntent.putExtra("return-data", false);
        // From Android 7 the output is a content URI too, and the clip data carries the write grant
        // to it; the crop app may not write to a file URI of this app.
        Uri outUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getActivity(),
                getActivity().getPackageName() + ".fileProvider", outPutFile) : Uri.fromFile(outPutFile);
        cropIntent.setClipData(ClipData.newRawUri("output", outUri));
        cropIntent.putExtra("output", outUri);
        // The output format extra is the JPEG enum name, matching the .jpg file name.
        cropIntent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        // 判断是否有剪裁的 Activity
        if (cropIntent.resolveActivity(getPackageManager()) != null) {
            // 跳转到裁剪页面
            startActivityForResult(cropIntent, (resultCode, data) -> {
                // 裁剪成功后回调文件路径
                if (resultCode == RESULT_OK) {
                    // Reports the absolute path of the cropped file; any other result code leaves
                    // the listener uncalled.
                    myOnFileChooseListener.onSelected(outPutFile.getAbsolutePath());
                }
            });
        }
    }

    /**
     * Maps the lower-cased file extension to a compress format; for example, photo.PNG gives PNG,
     * and names with no known extension fall back to JPEG.
     */
    private Bitmap.CompressFormat getImageFormat(File file) {
        String fileName = file.getName().toLowerCase();
        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
            return Bitmap.CompressFormat.JPEG;
        }
        if (fileName.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        }
        if (fileName.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    private static File createCameraFile(boolean isVideo) {
        // Prefers the Camera folder under StaticValues.sdPath and creates it if needed; if mkdirs
        // fails, the external storage root is used instead.
        File dcimFile = new File(StaticValues.sdPath, "Camera");
        File cameraDir;
        if (dcimFile.exists() && dcimFile.isDirectory()) {
            cameraDir = dcimFile;
        } else {
            if (dcimFile.mkdirs()) {
                cameraDir = dcimFile;
            } else {
                cameraDir = Environment.getExternalStorageDirectory();
            }
        }
        StringBuilder sb = new StringBuilder();
        // Names are fixed, IMG_crop.jpg or VID_crop.mp4, so each new crop replaces the last one in
        // the same folder.
        sb.append(isVideo ? "VID" : "IMG");
        sb.append("_crop");
        sb.append(isVideo ? ".mp4" : ".jpg");
        return new File(cameraDir, sb.toString());
    }

    /**
     * 支付方式选择
     */
    public void payChoose(PayTypeAction payTypeAction) {
        // Items carry 0 and 1 for the two payment options and -1 for cancel; these are the values
        // onCommit casts to int.
        List<TempBean> list = new ArrayList<TempBean>();
        list.add(new TempBean("微信", 0));
        list.add(new TempBean("支付宝", 1));
        list.add(new TempBean("取消", -1));
        // Reuses the chooseDialog field, so opening this replaces any image chooser reference held
        // there.
        chooseDialog = new ImageSelectDialog.Builder<>(this)
                .setTitle("请选择支付方式")
                .setData(list)
                .setOnListener(new MyDialog.OnDialogListener<Object>() {

                    @Override
                    public void onCommit(Object data) {
                        chooseDialog.dismiss();
                        // The committed value is cast to int, so it must be the item number (0, 1
                        // or -1). Cancel (-1) only closes the chooser.
                        int payType = (int) data;
                        if (payType >= 0) payTypeAction.onSelected(payType);
                    }
                })
                .create();
        if (!chooseDialog.isShowing())
            chooseDialog.show();
    }

    public void showDialog(String msg) {
        // One wait dialog is built lazily and shared with showDialog(); the first call decides its
        // message and cancelable flag, so messages passed on later calls are not shown.
        if (mDialog == null) {
            mDialog = new WaitDialog.Builder(this).setCancelable(false).setMessage(msg).create();
        }
        if (!mDialog.isShowing())
            mDialog.show();
        // Each show adds one to the count that hideDialog pays down.
        mDialogTotal++;
    }

    private BaseDialog mDialog;
    private int mDialogTotal;

    public void showDialog() {
        if (mDialog == null) {
            mDialog = new WaitDialog.Builder(this).setCancelable(true).create();
        }
        if (!mDialog.isShowing())
            mDialog.show();
        mDialogTotal++;
    }

    public void hideDialog() {
        // Dismisses only when the last outstanding show is hidden: two shows set the count to 2,
        // the first hide just lowers it to 1, and the second dismisses and lowers it to 0.
        if (mDialogTotal == 1 && mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
        // The count never goes below zero, so extra hides are ignored.
        if (mDialogTotal > 0) {
            mDialogTotal--;
        }
    }

    @Override
    public void onBefore(Request request) {
        showDialog();
    }

    @Override
    public void onAfter() {
        hideDialog();
    }

    @Override
    public void onError(String code, Request request, Exception e) {
        // A 401 clears the saved token and opens the login screen; the error message is shown in
        // every case.
        if (!StringUtils.isEmpty(code) && "401".equals(code)) {
            sp.saveValue("token", "");
            startActivity(LoginActivity.class);
        }
        toast(e.getMessage());
        hideDialog();
    }

    // 不受检地重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
