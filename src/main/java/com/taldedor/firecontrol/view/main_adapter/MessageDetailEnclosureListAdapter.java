/*
 * Lists a message's attachments in a ListView, each row showing an icon chosen from the file type
 * and the attachment's name, and opens or downloads an attachment when its row is tapped. The
 * click listener set in getView builds the remote URL from Http.getBaseUrl plus the attachment's
 * relative url. It builds a local file name from the MD5 hash of that URL plus the original
 * extension. With storage permission granted, a file of that name already in the external storage
 * root is opened at once. Otherwise a confirmation dialog calls downloadFile, which saves the file
 * under that name and then opens it.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.MessageBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.Md5Tool;
import com.taldedor.firecontrol.util.OpenFileUtil;
import com.calrira.util.FileUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MessageDetailEnclosureListAdapter extends BaseAdapter {
    /**
     * The caller's list, kept by reference and read both at bind time and at click time.
     */
    private List<MessageBean.Enclosure> list;
    private Context context;
  /**
   * Holds the confirmation dialog most recently shown; each new one replaces it.
   */
  private   Dialog dialog;
    public MessageDetailEnclosureListAdapter(Context context, List<MessageBean.Enclosure> list) {
        this.context = context;

        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Only a freshly inflated row gets a new holder, stored as its tag; a recycled row gets
        // its holder back from the tag, so the view lookups run once per row view.
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_enclosure_list, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The first matching substring wins, in the order pdf, txt, doc, ppt, xls, jpg/png. For
        // example "docx" contains "doc" and gets the doc icon, and "xlsx" gets the xls icon. Any
        // other type falls through to the launcher background.
        String typeName = list.get(position).type;
        if (typeName.contains("pdf")){
            holder.ivTypeImg.setImageResource(R.drawable.icon_pdf);
        }else if (typeName.contains("txt")){
            holder.ivTypeImg.setImageResource(R.drawable.icon_txt);
        }else if(typeName.contains("doc")){
            holder.ivTypeImg.setImageResource(R.drawable.icon_doc);
        }else if (typeName.contains("ppt")){
            holder.ivTypeImg.setImageResource(R.drawable.icon_ppt);
        }else if (typeName.contains("xls")){
            holder.ivTypeImg.setImageResource(R.drawable.icon_xls);
        }else if (typeName.contains("jpg")||typeName.contains("png")){
            holder.ivTypeImg.setImageResource(R.drawable.icon_jpg);
        }else {
            holder.ivTypeImg.setImageResource(R.drawable.ic_launcher_background);
        }
        holder.tvEnclosureName.setText(list.get(position).name);
        // A new listener replaces the previous one on every bind, so a recycled row acts on the
        // position it currently shows.
        holder.ensure_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        String url = Http.getBaseUrl() + list.get(position).url; //通过http地址下载
                        String enclosureName = list.get(position).name;
                // The file name is cut after the last "/" and the extension after the last ".".
                // "files/report.v2.pdf" gives "report.v2.pdf" and then "pdf". With no dot,
                // lastIndexOf is -1, so "readme" becomes its own extension. Hashing the full URL
                // gives the same local name for the same URL, which lets the existence check find
                // an earlier download.
                String downloadFileName = enclosureName.substring(enclosureName.lastIndexOf("/")+1);
                String exName = downloadFileName.substring(downloadFileName.lastIndexOf(".")+1);
                String name = Md5Tool.hashKey(url) +"."+exName;
                        Log.e("tag","消息通知。。。"+url+"--name--"+name);
                        //动态申请SD卡读写权限
                        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // If either storage permission is missing, the listener only requests
                        // them, casting context to Activity and passing request code 10086. The
                        // user must tap again once permission is granted.
                        if (!EasyPermissions.hasPermissions(context, perms)) {
                            EasyPermissions.requestPermissions((Activity)context, "需要手机存储权限！", 10086, perms);
                        } else {

                            //安卓文件查看程序
                            if (FileUtils.fileIsExists(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + name)){
                                Intent intent = OpenFileUtil.openFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + name);
                                context.startActivity(intent);
                            }else {
                                dialog = new AlertDialog.Builder(context).setTitle("友情提示").setMessage("确定要下载["+list.get(position).name+"] " +
                                        "附件吗？")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The dialog callback captures url and name from the
                                                // enclosing click, so the download uses exactly the
                                                // values that failed the existence check.
                                                downloadFile(url, name);

                                            }
                                        }).show();
                            }
                        }

            }
        });

        return view;
    }
    /**
     * Downloads url through AndroidNetworking into the external storage root as getfileName,
     * tagged "downloadTest" at medium priority. On completion it opens the saved file through
     * OpenFileUtil's intent. On error it logs and shows a toast.
     */
    private void downloadFile(final String url,final String getfileName){
        final String finalDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        Log.e("dirpath:", finalDirPath);
        Log.e("安装路径", Environment.getExternalStorageDirectory().getAbsolutePath());

        Log.e("finalDirPath3", finalDirPath);
        AndroidNetworking.download(url,finalDirPath,getfileName)
                .setTag("downloadTest")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Intent openIntent = OpenFileUtil.openFile(
                                finalDirPath + "/" + getfileName);
                        context.startActivity(openIntent);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("88988","错误");
                        Toast.makeText(context, "附件下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Fields are filled by ButterKnife.bind in the constructor, using the matching ViewBinding
     * class.
     */
    static class ViewHolder {
        @BindView(R.id.iv_type_img)
        ImageView ivTypeImg;
        @BindView(R.id.tv_enclosure_name)
        TextView tvEnclosureName;
        @BindView(R.id.ensure_linear)
        LinearLayout ensure_linear;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
