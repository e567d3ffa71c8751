/*
 * Header entry for the thumbnail grid: the group id, its position once earlier headers are
 * counted, and its label.
 */
package app.listeners;

public final class PageItem {
	public int number;
	public int position;
	public String label;
}
