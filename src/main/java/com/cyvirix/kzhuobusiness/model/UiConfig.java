/*
 * Holds update and campaign settings under generic names: strings for link, titles and text, three
 * flags and one int count.
 */
package com.cyvirix.kzhuobusiness.model;

/**
 * App update and campaign info of ShopApi.checkAppUpdate: link = filePath, visible = isFresh, enabled
 * = isMustUpdate, subtitle = updateTime, title = version, tag = description,
 * hint/count/footer/label/checked = campaignShowContent/ShowType/Title/Url, haveNewCampaign.
 */
public class UiConfig {
	private String link, subtitle, title, tag, hint, footer, label;
	/**
	 * The three flags default to false, so when enabled is never set, isEnabled reports the update
	 * as not mandatory.
	 */
	private boolean visible, enabled, checked;
	/**
	 * count is the only int and stays 0 when never set.
	 */
	private int count;

	public String getLink() { return link; }
	public void setLink(String link) { this.link = link; }
	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getTag() { return tag; }
	public void setTag(String tag) { this.tag = tag; }
	public String getHint() { return hint; }
	public void setHint(String hint) { this.hint = hint; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public void setFooter(String footer) { this.footer = footer; }
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public boolean isChecked() { return checked; }
	public void setChecked(boolean checked) { this.checked = checked; }
}
