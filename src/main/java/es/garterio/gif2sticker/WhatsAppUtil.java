/*
 * Drives the flow for adding a sticker pack to a set of messaging apps, identified by package
 * names held in mutable static state. addPackToWhatsApp launches an enable-pack intent, either
 * directly or through a chooser. handleActivityResult either relaunches an intent that was picked
 * in the chooser or passes the outcome to logAddPackResult. logAddPackResult records analytics
 * events and turns two known validation errors into checked exceptions. selectedPackage and
 * selectedVersion must be set during a launch before its result is logged. getWhitelistStatus and
 * isWhatsAppInstalled go through whatsAppPackages, which discoverWhatsAppPackages can extend
 * beforehand.
 */
package es.garterio.gif2sticker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import es.garterio.gif2sticker.model.StickerPack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.ChooserFragment;
import unnamed.DialogHelper;
import unnamed.FragmentHostManager;
import unnamed.FragmentTransactionImpl;
import unnamed.PackageQueries;
import unnamed.Strings;
import unnamed.WhitelistStatus;

public class WhatsAppUtil {

    /**
     * Package names checked in order by the install and whitelist checks. discoverWhatsAppPackages
     * replaces this array with a longer copy, so the array is shared mutable state.
     */
    public static String[] whatsAppPackages = {"com.whatsapp", "com.gbwhatsapp3", "com.gbwhatsapp", "com.yowhatsapp", "com.whatsapp.w4b", "com.gbwhatsapp3.w4b", "com.gbwhatsapp.w4b", "com.yowhatsapp.w4b"};

    /**
     * Package targeted by the most recent launch, read later by logAddPackResult to label
     * analytics events. It is null when no activity resolved the intent.
     */
    public static String selectedPackage;

    /**
     * Version name of selectedPackage. It is left as it was whenever the lookup throws.
     */
    public static String selectedVersion;

    /**
     * Builds the enable intent from the pack id, this app's provider authority and the pack name.
     * With more than one resolving activity it hands the intent to a chooser; with one or none it
     * launches the intent directly. Either way, the outcome is delivered under addPackRequestCode
     * for handleActivityResult.
     */
    public static void addPackToWhatsApp(Fragment fragment, int addPackRequestCode, final StickerPack stickerPack) {
        if (fragment.x() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", stickerPack.identifier);
        intent.putExtra("sticker_pack_authority", "es.garterio.gif2sticker.stickercontentprovider");
        intent.putExtra("sticker_pack_name", stickerPack.name);
        // Comprobemos cuántos WhatsApps o similares tiene este dispositivo:
        PackageManager packageManager = fragment.w0().getPackageManager();
        // The number of resolving activities picks the path. For example, two installed variants
        // give a size of 2 and show the chooser, while a single one is launched straight away.
        List<ResolveInfo> resolveInfoList = PackageQueries.queryIntentActivities(packageManager, intent);
        if (resolveInfoList.size() > 1) {
            // Queremos que el usuario elija el paquete de WhatsApp entre los instalados.
            String chooserTitle = fragment.getString(2131886110);
            Bundle arguments = new Bundle();
            arguments.putString("chooser_title", chooserTitle);
            arguments.putParcelable("chooser_intent", intent);
            ChooserFragment fragmentElegirWhatsApp = new ChooserFragment();
            fragmentElegirWhatsApp.D0(arguments);
            // Making this fragment the chooser's target, with the same request code, lets the
            // chooser's outcome come back under that code.
            fragmentElegirWhatsApp.setTargetFragment(fragment, addPackRequestCode);
            FragmentHostManager fragmentManager = fragment.A();
            // No transaction is attempted once state is saved or the manager is destroyed, and an
            // IllegalStateException from commit is swallowed. In those cases no chooser appears.
            if (!fragmentManager.isStateSaved() && !fragmentManager.destroyed) {
                try {
                    FragmentTransactionImpl transaction = new FragmentTransactionImpl(fragmentManager);
                    transaction.addOperation(0, fragmentElegirWhatsApp, "", 1);
                    transaction.commit();
                } catch (IllegalStateException ignored) {
                }
            }
        } else {
            // With an empty list, selectedPackage becomes null and the version lookup is skipped.
            // The launch below then throws ActivityNotFoundException and a toast with a string
            // resource is shown instead.
            selectedPackage = resolveInfoList.isEmpty() ? null : resolveInfoList.get(0).activityInfo.packageName;
            if (!resolveInfoList.isEmpty()) {
                try {
                    // Every kind of failure is ignored here, because the version is used only for
                    // analytics.
                    selectedVersion = packageManager.getPackageInfo(selectedPackage, 0).versionName;
                } catch (Throwable ignored) {
                }
            }
            try {
                fragment.startActivityForResult(intent, addPackRequestCode);
            } catch (ActivityNotFoundException exception) {
                Toast.makeText(fragment.y0(), 2131886173, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Queries each listed package's whitelist-check provider for the pack and returns ADDED as
     * soon as one reports it. XAPP_NOT_INSTALLED comes only from the install check at the top. In
     * every other case the result is NOT_ADDED, including when no package exposes the provider.
     */
    public static WhitelistStatus getWhitelistStatus(Context context, String stickerPackIdentifier) {
        if (!isWhatsAppInstalled(context)) {
            return WhitelistStatus.XAPP_NOT_INSTALLED;
        }
        for (String whatsAppPackage : whatsAppPackages) {
            PackageManager pm = context.getPackageManager();
            boolean enabled = false;
            try {
                ApplicationInfo ai = pm.getApplicationInfo(whatsAppPackage, 0);
                if (ai != null) {
                    enabled = ai.enabled;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // Per-package default, kept by a disabled package or one without the provider. Its
            // value matters only through the ADDED check below.
            WhitelistStatus whitelistStatus = WhitelistStatus.XAPP_NOT_INSTALLED;
            if (enabled) {
                // For example, "com.whatsapp" yields the authority
                // "com.whatsapp.provider.sticker_whitelist_check".
                String authority = Strings.concat(whatsAppPackage, ".provider.sticker_whitelist_check");
                ProviderInfo providerInfo = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
                if (providerInfo != null) {
                    Uri uri = new Uri.Builder().scheme("content").authority(authority).appendPath("is_whitelisted").appendQueryParameter("authority", "es.garterio.gif2sticker.stickercontentprovider").appendQueryParameter("identifier", stickerPackIdentifier).build();
                    try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                        // A null or empty cursor counts as NOT_ADDED. Only a "result" of exactly 1
                        // in the first row means ADDED, and try-with-resources closes the cursor
                        // afterwards.
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndexOrThrow("result");
                            whitelistStatus = cursor.getInt(columnIndex) == 1 ? WhitelistStatus.ADDED : WhitelistStatus.NOT_ADDED;
                        } else {
                            whitelistStatus = WhitelistStatus.NOT_ADDED;
                        }
                    }
                }
            }
            if (whitelistStatus == WhitelistStatus.ADDED) {
                return whitelistStatus;
            }
        }
        return WhitelistStatus.NOT_ADDED;
    }

    /**
     * Returns true at the first listed package that is installed and enabled. A disabled install
     * does not count.
     */
    public static boolean isWhatsAppInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        for (String whatsAppPackage : whatsAppPackages) {
            if (isPackageInstalled(whatsAppPackage, packageManager)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the enabled flag rather than mere presence. NameNotFoundException gives false, and
     * so does an installed but disabled app.
     */
    private static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        boolean enable = false;
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
            if (ai != null) {
                enable = ai.enabled;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return enable;
    }

    /**
     * Devuelve el resultado del Intent disparado para pedir a WhatsApp que instale el paquete de pegatinas.
     *
     * @param fragment             el fragmento que dispara la petición.
     * @param requestCode          el requestCode con el que se pide el intento.
     * @param addPackRequestCode   el requestCode con el que se lleva la petición.
     * @param resultCode           el resultCode del resultado.
     * @param data                 los datos del resultado.
     */
    public static void handleActivityResult(Fragment fragment, int requestCode, int addPackRequestCode, int resultCode, Intent data) {
        if (requestCode != addPackRequestCode) {
            return;
        }
        final Context context = fragment.q();
        if (context == null) {
            return;
        }
        boolean selected = false;
        try {
            // Result data carrying EXTRA_INTENT is treated as a choice from the chooser and
            // relaunched with the same request code, so its own result arrives here again. This
            // branch never logs.
            if (data != null && data.hasExtra(Intent.EXTRA_INTENT)) {
                // Reintentamos, siempre y cuando se trate, efectivamente, de un Intent.
                Intent intent = data.getParcelableExtra(Intent.EXTRA_INTENT);
                // The intent must pass this check or it is not relaunched. In that case the thrown
                // BadParcelableException leaves selected false, so the result is logged like any
                // other.
                if (!isStickerPackIntent(context, intent)) {
                    throw new BadParcelableException("Unexpected intent");
                }
                // Clearing all four URI-grant flags means the re-sent intent passes no URI
                // permission grants to its target.
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                // The chosen package is recorded before the launch so that logging of its eventual
                // result names it.
                selectedPackage = intent.getPackage();
                try {
                    selectedVersion = context.getPackageManager().getPackageInfo(selectedPackage, 0).versionName;
                } catch (Throwable ignored) {
                }
                try {
                    fragment.startActivityForResult(intent, addPackRequestCode);
                } catch (ActivityNotFoundException exception2) {
                    Toast.makeText(fragment.y0(), 2131886173, Toast.LENGTH_LONG).show();
                }
                // Set even when the launch failed and the toast was shown, so that attempt is not
                // also logged.
                selected = true;
            }
        } catch (BadParcelableException exception) {
            // El extra no se pudo leer; se registra el resultado tal cual.
        }
        // Two known validation errors become dialogs built from string resources. Every other
        // outcome is only logged.
        if (!selected) {
            try {
                logAddPackResult(context, requestCode, addPackRequestCode, resultCode, data);
            } catch (WrongXAppVersionException exception) {
                DialogHelper.showMessage(fragment.A(), fragment.getString(2131886172), fragment.getString(2131886109), null);
            } catch (AnimatedStickersNotSupportedException exception) {
                DialogHelper.showMessage(fragment.A(), fragment.getString(2131886172), fragment.getString(2131886118), null);
            }
        }
    }

    /**
     * Accepts only a non-null intent with the enable action that resolves to an exported activity
     * in a package other than this app's own. An intent that resolves to nothing is rejected.
     */
    private static boolean isStickerPackIntent(Context context, Intent intent) {
        if (intent == null || !"com.whatsapp.intent.action.ENABLE_STICKER_PACK".equals(intent.getAction())) {
            return false;
        }
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            return false;
        }
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        return activityInfo.exported && !context.getPackageName().equals(activityInfo.packageName);
    }

    /**
     * Logs an add outcome using selectedPackage and selectedVersion. A cancel with a non-empty
     * "validation_error" logs an error event and may then throw. RESULT_OK logs a success event.
     * Other combinations log nothing, including a cancel without data or message.
     */
    public static void logAddPackResult(Context applicationContext, int requestCode, int addPackRequestCode, int resultCode, Intent data) throws AnimatedStickersNotSupportedException, WrongXAppVersionException {
        if (requestCode == addPackRequestCode && resultCode == Activity.RESULT_CANCELED && data != null) {
            String errorMessage = data.getStringExtra("validation_error");
            if (errorMessage != null && !TextUtils.isEmpty(errorMessage)) {
                Bundle bundle = new Bundle();
                // Example: package "com.whatsapp" with a message containing "Permission Denial"
                // gives "package=com.whatsapp,cause=permission_denial". A message containing
                // "corrupted" gives sticker_corrupted, anything else gives other, and an empty
                // package shows as "-".
                bundle.putString("info", String.format("package=%s,cause=%s", TextUtils.isEmpty(selectedPackage) ? "-" : selectedPackage, TextUtils.isEmpty(errorMessage) ? "none" : errorMessage.contains("Permission Denial") ? "permission_denial" : errorMessage.contains("corrupted") ? "sticker_corrupted" : "other"));
                bundle.putString("version", !TextUtils.isEmpty(selectedVersion) ? selectedVersion : "-");
                bundle.putString("country", Locale.getDefault().getCountry());
                // Keeps at most 100 characters: a 250-character message keeps its first 100, and a
                // shorter one is kept whole.
                bundle.putString("cause", errorMessage.substring(0, Math.min(100, errorMessage.length())));
                FirebaseAnalytics.getInstance(applicationContext.getApplicationContext()).logEvent("add_pack_whatsapp_error", bundle);
                // The exceptions are thrown after the event is logged, so both happen. Because
                // "are not supported yet" is tested first, a message containing both phrases
                // throws AnimatedStickersNotSupportedException.
                if (errorMessage.contains("are not supported yet")) {
                    throw new AnimatedStickersNotSupportedException();
                } else if (errorMessage.contains("com.whatsapp.sticker.READ")) {
                    throw new WrongXAppVersionException();
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // The success event carries package and version as separate parameters, each "-" when
            // unset.
            Bundle bundle = new Bundle();
            bundle.putString("package", TextUtils.isEmpty(selectedPackage) ? "-" : selectedPackage);
            bundle.putString("version", !TextUtils.isEmpty(selectedVersion) ? selectedVersion : "-");
            bundle.putString("country", Locale.getDefault().getCountry());
            FirebaseAnalytics.getInstance(applicationContext.getApplicationContext()).logEvent("add_pack_whatsapp_ok", bundle);
        }
    }

    /**
     * Checked signal for the unsupported-animated-stickers validation error, which
     * handleActivityResult turns into a dialog.
     */
    public static class AnimatedStickersNotSupportedException extends Exception {
    }

    /**
     * Checked signal for the validation error that names the read permission, which
     * handleActivityResult turns into its own dialog.
     */
    public static class WrongXAppVersionException extends Exception {
    }

    /**
     * Extends whatsAppPackages with the package of each exported activity that resolves the enable
     * action. Existing entries and their order are kept, and duplicates are skipped. Each pass
     * copies the current array, so packages added earlier in the loop survive. With no resolvers
     * the array is left untouched.
     */
    public static void discoverWhatsAppPackages(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = PackageQueries.queryIntentActivities(packageManager, intent);

        List<String> whatsAppPackageList;
        for (ResolveInfo info : resolveInfoList) {
            whatsAppPackageList = new ArrayList<>(Arrays.asList(whatsAppPackages));

            ActivityInfo activityInfo;
            if ((activityInfo = info.activityInfo) != null) {
                String packageName = activityInfo.packageName;
                // Packages of non-exported activities are left out, since other apps cannot launch
                // those activities.
                if (activityInfo.exported && !whatsAppPackageList.contains(packageName)) {
                    whatsAppPackageList.add(packageName);
                }
            }
            whatsAppPackages = whatsAppPackageList.toArray(new String[0]);
        }
    }
}
