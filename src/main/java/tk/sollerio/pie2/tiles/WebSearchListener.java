/*
 * Opens the system web search activity on each click, with no root check.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import tk.sollerio.pie2.a.b.TileClickListener;

class WebSearchListener implements TileClickListener {

    final WebSearchFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link WebSearchFactory} that instantiated this {@link WebSearchListener}
     */
    WebSearchListener(WebSearchFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {

        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is always added.
        ctx.startActivity(new Intent(RecognizerIntent.ACTION_WEB_SEARCH).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }
}
