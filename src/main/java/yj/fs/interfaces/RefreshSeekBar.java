package yj.fs.interfaces;

/**
 * Title: RefreashSeekBar
 * Description: this interface is create used for refreash loading
 * 
 */
public interface RefreshSeekBar {
	/**
	 * Takes a countdown value; the shown callers step it from 90 down to 20.
	 */
	public void refreshSeekBarFun(int progress);
}
