/*
 * Stores the fetched game info in DataUtil's static field, where ischat reads it.
 */
package _milu;

import com.raldeto.maiysdk.bean.GameInfoBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.fragment.MLReceiveGoldCoinFragment;

/** Keeps the game info that the gold-coin screen fetched. */
public class GameInfoCallback implements OnCallBackListener {

    private final MLReceiveGoldCoinFragment fragment;

    public GameInfoCallback(MLReceiveGoldCoinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callBack(Object o) {
        // The cast throws ClassCastException for anything but a GameInfoBean; a null passes the
        // cast and leaves ischat false.
        DataUtil.gameInfo = (GameInfoBean) o;
    }
}
