/*
 * Asks the user for one runtime permission and reports the outcome to the SDK's permission
 * callback. A caller starts it through the static startActivityForResult with the permission name
 * as an extra. Each time the activity resumes it checks that permission, requests it if it is
 * missing, or reports success right away. onRequestPermissionsResult then calls onAgree or
 * onRefused and finishes; the isRequireCheck flag lets one resume pass without a new check.
 */
package com.weltario.play.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.LinearLayout;

import com.weltario.play.support.NutsGameSDK;

public class PermissionsActivity extends Activity {

    //  用来标记并识别我们的请求的
    private static final int PERMISSION_REQUEST_CODE = 0x01;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
//    需要验证的内容
    static final String EXTRA_PERMISSIONS = "com.weltario.play.permission.extra_permission";
    // 权限通过的返回标记
    public static final int PERMISSIONS_GRANTED = 0;
    // 标记权限是否检测
    private boolean isRequireCheck;
    /**
     * The permission read from the intent in onResume; onRequestPermissionsResult compares the
     * returned names against it.
     */
    private String mPermissoin;

    /**
     * 启动当前权限页面的公开接口
     *
     * @param activity
     * @param requestCode 请求码
     * @param permission  检查的权限
     */

    public static void startActivityForResult(Activity activity, int requestCode, String permission) {
        // The intent carries exactly one permission name under EXTRA_PERMISSIONS, which onCreate
        // requires and getPermisson reads back.
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permission);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
//            启动权限申请页面必须用静态方法调用
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Starting with isRequireCheck true makes the first onResume run the check.
        mPermissionsChecker = new PermissionsChecker(this);
        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag is false, which happens only after a refusal, this resume skips the check
        // and sets the flag back to true, so the next resume checks again.
        if (isRequireCheck) {
            mPermissoin = getPermisson();
            if (mPermissionsChecker.lacksPermission(mPermissoin))
            {
                requestPermissions(mPermissoin);
            } else {
                PermissionsGranted();
            }
        } else {
            isRequireCheck = true;
        }
    }

    //    获取需要检查的权限
    public String getPermisson() {
        //        返回请求名字值得权限
        return getIntent().getStringExtra(EXTRA_PERMISSIONS);
    }

    // 请求权限兼容低版本
    private void requestPermissions(String permission) {
        Log.d("PermissionsChecker:", "requestPermissions");
        ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_REQUEST_CODE);
    }

    //    设置回调以及结束当前页面
    private void PermissionsGranted() {
        // The result code is 0, and the outcome also goes to the SDK through onAgree before the
        // activity closes.
        setResult(PERMISSIONS_GRANTED);
        NutsGameSDK.getNutsPermissionCallback().onAgree();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("PermissionsChecker:", "requestCode:" + requestCode);

        // The request holds one permission, so the loop normally runs once. If the arrays come
        // back empty, as when the request is interrupted, nothing is reported, the activity stays
        // open and the next resume checks again.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            int i = 0;
            for (String permission : permissions) {
                // i keeps grantResults aligned with permissions, so each result is read for the
                // name at the same index.
                if (permission.equals(mPermissoin)) {
                    //grantResults.length 长度一定为1
                    if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
//                        权限申请成功
                        isRequireCheck = true;
                        PermissionsGranted();
                    }else {
                        // Refusal calls onRefused and finishes without setResult, and clears
                        // isRequireCheck so a resume before finishing does not ask again.
                        NutsGameSDK.getNutsPermissionCallback().onRefused();
                        isRequireCheck = false;
                        finish();
                    }
                }else {
                    //应该不可能进入到此
                    NutsGameSDK.getNutsPermissionCallback().onRefused();
                    isRequireCheck = false;
                    finish();
                }
                i++;
            }
        }
    }

    // 含有全部的权限
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // Returns false at the first denied entry, and true for an empty array.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

}
