/*
 * Checks Android runtime permissions by group and asks the user for any that are not yet granted.
 * checkPermission sends a type constant to one group check. Each check passes that same constant
 * as the request code to requestPermissions, so the activity's result handler can tell the replies
 * apart. checkSelfPermission and requestPermissions on Activity need API 23 or later.
 */
package com.brivavan.moegirlcafe2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionManager {

    /**
     * These values serve both as the selector for checkPermission and as the request code passed
     * to requestPermissions.
     */
    public static final int TYPE_LOCATION = 1004;
    public static final int TYPE_RECORD = 1003;
    public static final int TYPE_PHONE = 1002;
    public static final int TYPE_NECESSARY = 1006;//必须权限
    public static final int TYPE_ALL = 1007;//所有权限

    /**
     * Returns at once; the user's answer arrives later through the activity's permission result
     * callback, not here.
     */
    public static void checkPermission(Activity activity, int type){
        switch (type){
            case TYPE_PHONE:
                checkPermission_PhoneState(activity);
                break;
            case TYPE_RECORD:
                checkPermission_MicRophone(activity);
                break;
            case TYPE_LOCATION:
                checkPermission_Location(activity);
                break;
            case TYPE_NECESSARY:
                checkPermission_Necessary(activity);
                break;
            case TYPE_ALL:
                checkPermission_AllState(activity);
                break;
            // An unknown type only prints a message, and nothing is requested.
            default:
                System.out.println("没有找到该权限的请求代码");
        }
    }


    private static void checkPermission_AllState(Activity activity){
        int readPhotoState = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        int permissionAudioState = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        int permissionlocationFine = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionlocationCoarse = activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Returns early only when all four permissions are granted; otherwise all four are
        // requested again, including any already granted.
        if(readPhotoState == PackageManager.PERMISSION_GRANTED && permissionAudioState == PackageManager.PERMISSION_GRANTED
                && permissionlocationFine == PackageManager.PERMISSION_GRANTED && permissionlocationCoarse == PackageManager.PERMISSION_GRANTED){
            return;
        }
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
        activity.requestPermissions(permissions, TYPE_ALL);
    }


    private static void checkPermission_Necessary(Activity activity){
        // The necessary group contains only READ_EXTERNAL_STORAGE.
        int necessary = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if(necessary != PackageManager.PERMISSION_GRANTED){
            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            activity.requestPermissions(permissions, TYPE_NECESSARY);
        }
    }


    private static void checkPermission_PhoneState(Activity activity){
        int readPhotoState = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        // A request is made only when the permission is not granted, so calling again after a
        // grant does nothing.
        if(readPhotoState != PackageManager.PERMISSION_GRANTED){
            String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
            activity.requestPermissions(permissions, TYPE_PHONE);
        }
    }


    private static void checkPermission_MicRophone(Activity activity){
        int permissionAudioState = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        if(permissionAudioState != PackageManager.PERMISSION_GRANTED){
            String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            activity.requestPermissions(permissions, TYPE_RECORD);
        }
    }


    private static void checkPermission_Location(Activity activity){
        int permissionlocationFine = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionlocationCoarse = activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Fine and coarse location are requested as a pair unless both are already granted.
        if(permissionlocationFine == PackageManager.PERMISSION_GRANTED && permissionlocationCoarse == PackageManager.PERMISSION_GRANTED){
            return;
        }
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
        activity.requestPermissions(permissions, TYPE_LOCATION);
    }

    /**
     * Only checks the current state and never shows a prompt; true means PERMISSION_GRANTED.
     */
    public static boolean isGrantedPermission(Activity activity, String permissionName){
        return activity.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    //读取用户信息权限
    public static boolean checkPhoneStatePermissionGranted(Activity activity){
        // Also prints the result to standard output.
        boolean readPhotoState = isGrantedPermission(activity, Manifest.permission.READ_PHONE_STATE);
        System.out.println("readPhotoState ===   " + readPhotoState);
        return readPhotoState;
    }

}
