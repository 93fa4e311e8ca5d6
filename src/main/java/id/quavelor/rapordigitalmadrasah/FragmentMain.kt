/*
 * Builds the main fragment: it inflates the layout and wires four buttons. Each button starts
 * WebActivity with a page address under the extra "web" and a title under "judul". The handlers
 * differ only in those two strings. The keys are plain strings, so renaming one here still
 * compiles but no longer matches the reading side.
 */
package id.quavelor.rapordigitalmadrasah

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

class FragmentMain : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Registers the fragment to take part in the host's options menu.
        setHasOptionsMenu(true)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true would attach it twice.
        val rootView = inflater.inflate(R.layout.content_main, container, false)

        val b1: Button = rootView.findViewById(R.id.link_alt1)
        b1.setOnClickListener {
            // The hosting activity serves as the Context, and the intent names WebActivity
            // explicitly, so no other app can receive it.
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("web", "http://203.0.113.10/ardira/")
            intent.putExtra("judul", "Raport Digital RA")
            startActivity(intent)
        }

        val b2: Button = rootView.findViewById(R.id.link_alt2)
        b2.setOnClickListener {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("web", "http://ard.portal.example/")
            intent.putExtra("judul", "Raport Digital MI")
            startActivity(intent)
        }

        val b3: Button = rootView.findViewById(R.id.link_alt3)
        b3.setOnClickListener {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("web", "http://ard.portal.example//")
            intent.putExtra("judul", "Raport Digital MTs")
            startActivity(intent)
        }

        val b4: Button = rootView.findViewById(R.id.link_alt4)
        b4.setOnClickListener {
            val intent = Intent(activity, WebActivity::class.java)
            // This address is the same as b2's. The two buttons differ only in the title extra
            // passed along.
            intent.putExtra("web", "http://ard.portal.example/")
            intent.putExtra("judul", "Raport Digital MA")
            startActivity(intent)
        }

        // The returned view becomes the fragment's view, with all four listeners already attached.
        return rootView
    }


}
