package org.welbetra.app.intent;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the outgoing intents: store pages and searches, mail, sharing and web links. Store links
 * go to the market: scheme first and to the web store when no store app takes them.
 */
public class IntentLauncher {

    /**
     * Store search for every app of the publisher; spaces in the name are given as '+'.
     */
    public static void openMoreApps(Context context, String publisher) {
        openStore(context, "search?q=pub:" + publisher, "https://play.google.com/store/search?q=pub:" + publisher);
    }

    public static void openStorePage(Context context, String packageName) {
        openStore(context, "details?id=" + packageName, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    /**
     * An e-mail draft with the subject and body filled in; only mail apps handle mailto:.
     */
    public static void sendReport(Context context, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, subject));
    }

    public static void shareApp(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Shares the text with the title as subject and as the chooser's title.
     */
    public static void sendText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void openStore(Context context, String marketPath, String webUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + marketPath)));
        } catch (ActivityNotFoundException e) {
            openUrl(context, webUrl);
        }
    }
}
