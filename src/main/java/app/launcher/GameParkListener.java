package app.launcher;

import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

import java.util.ArrayList;

public interface GameParkListener {

    public void onProgressChanged(int position, int progress);

    void onListLoaded(ArrayList<GetGameParkResponseBean.Body> list, int index);

}
