package dev.ralvirex.blueprint.ui.fragments

import androidx.fragment.app.Fragment
import unnamed.LayoutRes

/**
 * The dashboard's home section: fragment_home, whose HomeActionCardsView builds the cards.
 */
class HomeFragment : Fragment(LayoutRes.fragment_home)
