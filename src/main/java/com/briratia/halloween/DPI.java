package com.briratia.halloween;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Classe Outils pour l'affichage
 */

public class DPI {
	
	/**
	 * Outil pour les dp
	 */
	public static float getDPI(Context ctx, float baseDensity) { 
		// Returns density divided by baseDensity, e.g. 2.0 / 4 = 0.5.
		DisplayMetrics metric = ctx.getResources().getDisplayMetrics();
		return (metric.density/baseDensity);
    }
	
}
