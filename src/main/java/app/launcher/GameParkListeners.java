/*
 * Holds the same pair of callbacks, failure with request code and info type or a loaded list with
 * index, as a nested Callback interface.
 */
package app.launcher;

import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

import java.util.ArrayList;

public interface GameParkListeners
{

	interface Callback
	{
		public void onFailure(int reqCode, int infoType);

		void onListLoaded(ArrayList<GetGameParkResponseBean.Body> list, int index);

	}
}
