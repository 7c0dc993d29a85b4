/*
 * An empty class with no fields, methods or declared supertype.
 */
package com.velvalin.qjtv.ui.adapter;

public class VideoListAdapter
{
}
