/*
 * Binds a list of AppInfo entries into RecyclerView rows showing each app's icon, name, formatted
 * size and two permission labels, plus an uninstall button. On every bind, getAppPermissions asks
 * the PackageManager for the package's requested permissions. The row shows an autostart label
 * when one of them contains RECEIVE_BOOT_COMPLETED and a background label when one contains
 * BIND_ACCESSIBILITY_SERVICE. The list passed to the constructor is used as given, so getItemCount
 * and binding follow whatever that list holds.
 */
package com.android.toolbox.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.model.AppInfo;
import com.android.toolbox.util.SizeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    private List<AppInfo> apps = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public AppListAdapter(List<AppInfo> apps, Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.apps = apps;
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {

        final AppInfo app = apps.get(position);
        // A null entry skips binding, so the recycled row keeps the views it already had.
        if (app != null) {
            holder.appIcon.setImageDrawable(app.getAppIcon());
            holder.titleText.setText(app.getAppName());
            holder.titleText.setSelected(true);
            holder.sizeText.setText(SizeFormatter.convertStorage(app.getPkgSize()));

            // Queried on every bind, so the lookup repeats each time a row scrolls into view.
            ArrayList<String> list = getAppPermissions(context, app.getPackageName());

            // Both labels are hidden first because rows are recycled; without this, a row could
            // keep labels left over from another app.
            holder.backgroundText.setVisibility(View.GONE);
            holder.autostartText.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                System.out.println("permission " + list.get(i));

                // Substring match on the full permission name, such as
                // android.permission.RECEIVE_BOOT_COMPLETED.
                if (list.get(i).contains("RECEIVE_BOOT_COMPLETED")) {
                    holder.autostartText.setText(context.getString(R.string.autostart));
                    holder.autostartText.setVisibility(View.VISIBLE);
                }
                if (list.get(i).contains("BIND_ACCESSIBILITY_SERVICE")) {
                    holder.backgroundText.setText(context.getString(R.string.background));
                    holder.backgroundText.setVisibility(View.VISIBLE);
                }
            }

            holder.uninstallButton
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // Asks the system to uninstall the package named in the data URI.
                            intent.setAction(Intent.ACTION_DELETE);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:"
                                    + app.getPackageName()));
                            context.startActivity(intent);
                        }
                    });

        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_item_app_manager,
                parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Holds the views of one custom_item_app_manager row, looked up once when the row is inflated.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {

        private ImageView appIcon;
        private TextView sizeText;
        private ImageView uninstallButton;
        private TextView titleText;
        private TextView autostartText;
        private TextView backgroundText;


        public AppViewHolder(View itemView) {
            super(itemView);
            appIcon = (ImageView) itemView.findViewById(R.id.app_icon);
            sizeText = (TextView) itemView.findViewById(R.id.tvAppSize);
            uninstallButton = (ImageView) itemView.findViewById(R.id.btnUninstall);
            titleText = (TextView) itemView.findViewById(R.id.tvAppTitle);
            autostartText = (TextView) itemView.findViewById(R.id.tvAutostart);
            backgroundText = (TextView) itemView.findViewById(R.id.tvBackground);

        }

    }

    /**
     * Returns the package's requested permissions. The list is empty when the package requests
     * none or when the PackageManager reports the name as not found.
     */
    public static ArrayList<String> getAppPermissions(
            Context context, String packageName) {
        ArrayList<String> permissions = new ArrayList<>();
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null) {
                for (int i = 0; i < requestedPermissions.length; i++) {
                    permissions.add(requestedPermissions[i]);
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            permissions = new ArrayList<>();
        }
        return permissions;

    }

}
