/*
 * A bare View subclass that adds nothing to View.
 */
package pdb.app.user.irl

import android.content.Context
import android.view.View

class PlayerOverlayActionView(context: Context) : View(context)
