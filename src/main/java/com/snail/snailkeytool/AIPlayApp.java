/*
 * Sets up the process when the app starts and tears it down on exit. onCreate prepares the HTTP
 * environment, registers the data managers for login, starts an automatic login, starts and binds
 * ToolsService, and copies every file under the "sofile" assets folder to
 * DirConfig.SO_PARENT_PATH, making each copy executable with chmod. The bound ToolsService is
 * stored in mToolsService, so it stays null until the binding callback arrives. exit undoes the
 * HTTP setup and the binding, then ends the process.
 */
package com.snail.snailkeytool;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.snail.snailkeytool.activity.MainActivity;
import com.snail.snailkeytool.common.DirConfig;
import com.snail.snailkeytool.manage.AppManager;
import com.snail.snailkeytool.manage.data.CommitAppManager;
import com.snail.snailkeytool.manage.data.InterestGroupManager;
import com.snail.snailkeytool.manage.data.NewGiftLoginManager;
import com.snail.snailkeytool.manage.data.ScriptListDataManager;
import com.snail.snailkeytool.utils.Utils;
import com.snail.snailkeytool.utils.login.LoginTool;
import com.snail.tools.ToolsService;
import com.snail.util.HttpTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AIPlayApp extends Application {

    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected, so it is null between those
     * callbacks and before the first bind completes.
     */
    private ToolsService mToolsService;
    //是否有新版本
    private boolean hasNewVersion;
    
    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The HTTP environment is set up before the managers register and autoLogin runs; exit
        // later releases it with cleanEnv.
        new HttpTool().initEnv();
        ScriptListDataManager.getInstance().registerLoginTool(this);
        InterestGroupManager.getInstance().registerLoginTool(this);
        NewGiftLoginManager.getInstance().registerLoginTool(this);
        LoginTool.getInstance(this).autoLogin(false, null);
        Intent bindIntent = new Intent(this,ToolsService.class);
        // Starting the service and then binding to it keeps the service running after
        // unbindService; BIND_AUTO_CREATE creates it if it is not yet running.
        startService(bindIntent);
        bindService(bindIntent,connection,BIND_AUTO_CREATE);
        // Runs synchronously inside Application.onCreate, so the asset copies finish before any
        // activity is created.
        copySoFiles();
        CommitAppManager.getInstance().loadData(Utils.getAllApps(this),Utils.getDiviceId(this));
    }
    
    private ServiceConnection connection = new ServiceConnection() {
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mToolsService = null;
        }
        
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only because ToolsService returns its LocalBinder to a client in the
            // same process.
            ToolsService.LocalBinder myBinder = (ToolsService.LocalBinder) service;
            mToolsService = myBinder.getService();
            mToolsService.setProgramType(2);
            mToolsService.setNotificationParam(R.drawable.icon, MainActivity.class);
        }
    };

    /**
     * Returns null until binding has completed, so callers must check for null.
     */
    public ToolsService getToolsService() {
        return mToolsService;
    }

    /**
     * 从 assets 复制文件到指定目录，并修改文件权限
     *
     * @param filename assets 中的文件名
     * @param path     目标目录
     * @param exe_name 目标文件路径
     */
    public void copyFile(String filename, String path, String exe_name) {
        try {
            // 系统命令,修改文件权限
            String[] shellStr = {"chmod", "755", exe_name};
            int byteread = 0; // 读取的字节数
            InputStream in = null;
            OutputStream out = null;

            try {
                in = getAssets().open(filename);
                File completeFile = new File(path);
                // mkdirs also creates the missing parents (on a first launch none exists yet).
                if (!completeFile.exists()) {
                    completeFile.mkdirs();
                }
                // exe_name is the full target path; FileOutputStream truncates any existing file,
                // so each launch rewrites the copy.
                out = new FileOutputStream(exe_name);
                byte[] buffer = new byte[1444];
                int bytesum = 0;
                while ((byteread = in.read(buffer)) != -1) {
                    bytesum += byteread; // 字节数 文件大小
                    System.out.println(bytesum);
                    out.write(buffer, 0, byteread);
                }
                // Both streams are closed before chmod runs, so the permission change applies to a
                // fully written file.
                in.close();
                out.close();
                addPermissionToFile(shellStr);
                return;
            } catch (Exception e) {
                // On any failure chmod is skipped and a partly written target file is left in
                // place.
                System.out.println("复制单个文件操作出错");
                e.printStackTrace();
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (IOException ignored) {
                }
                return;
            }
        } finally {
            if ("libHttpDownload.so".equals(filename)) {
            }
        }

    }

    /**
     * 给文件增加权限信息
     *
     * @param shellStr 修改权限的命令及其参数
     */
    private void addPermissionToFile(String[] shellStr) {
        Process process = null;
        try {
            // The array form passes the arguments to chmod directly without a shell; waitFor
            // blocks until chmod exits, and the process is destroyed in finally.
            process = Runtime.getRuntime().exec(shellStr);
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 销毁子进程
            if (process != null) {
                process.destroy();
            }
        }
    }

    private void copySoFiles() {
        String[] fileNames = null;
        int i;
        try {
            fileNames = getAssets().list("sofile");
            if (fileNames != null && fileNames.length > 0) {
                for (i = 0; i < fileNames.length; i++) {
                    // Only this entry gets a suffix: "sofile/snailexec" is copied to
                    // SO_PARENT_PATH + "snailexec_1", while any other name keeps its own name
                    // under the same directory.
                    if (fileNames[i].equals("snailexec")) {
                        copyFile("sofile/" + fileNames[i], DirConfig.SO_PARENT_PATH, DirConfig.SO_PARENT_PATH + fileNames[i] + "_1");
                    } else {
                        copyFile("sofile/" + fileNames[i], DirConfig.SO_PARENT_PATH, DirConfig.SO_PARENT_PATH + fileNames[i]);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Environment cleanup and unbinding happen before AppExit, and System.exit(0) then ends the
     * whole process.
     */
    public void exit(){
        new HttpTool().cleanEnv();
        unbindService(connection);
        AppManager.getAppManager().AppExit(this);
        System.exit(0);
    }
}
