/*
 * Tab fragment that only inflates the tools layout; it has no behavior.
 */
package com.obvavo.home.third

import androidx.fragment.app.Fragment
import com.dj.wallpaper.toole.R

class ThirdTabFragment : Fragment(R.layout.fragment_tools)
