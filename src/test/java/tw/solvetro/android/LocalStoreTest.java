/*
 * Checks that the model classes keep state across instances. Every read goes through a fresh
 * CommunityModelImpl, UserModelImpl or PermissionModelImpl, so nothing rests on objects the test
 * still holds in memory. The user test shows that bound houses set on the bean after saveOrUpdate
 * are still read back, and that changing the current house on a read-back user reaches later
 * reads. The permission test shows that updating with null removes the stored record.
 */
package tw.solvetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.PermissionBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.PermissionModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;

/** The local state store: what the models save is read back by new instances, as the presenters read it. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    /**
     * Builds a bound-house bean with only the community, room and current flag set; every other
     * field stays unset.
     */
    private static BindCommunityBean room(String commId, String roomId, boolean curr) {
        BindCommunityBean b = new BindCommunityBean();
        b.setCommunityId(commId);
        b.setRoomId(roomId);
        b.setCurr(curr);
        return b;
    }

    @Test
    public void userCommunityAndBoundHousesSurvive() {
        CommunityBean community = new CommunityBean();
        community.setId("101");
        community.setCommName("阳光花园");
        new CommunityModelImpl().saveOrUpdate(community);
        UserBean user = new UserBean();
        user.setMobile("13900000001");
        new UserModelImpl().saveOrUpdate(user);
        // The list is set after saveOrUpdate, so the reads below rely on the setter alone carrying
        // it to the store.
        user.setBindCommunitys(Arrays.asList(room("101", "1101", true), room("101", "1102", false), room("102", "2101", false)));

        assertEquals("阳光花园", new CommunityModelImpl().getCommunity().getCommName());
        UserBean stored = new UserModelImpl().getUser();
        assertEquals("13900000001", stored.getMobile());
        // Of the three rooms, only 1101 and 1102 belong to community 101, which gives 2.
        assertEquals(2, stored.getBindCommunity(community).size());
        assertEquals("1101", stored.getCurrBindCommunityBean().getRoomId());
        // The new current house must be visible to yet another fresh model, so this setter on a
        // read-back bean has to reach the store too.
        stored.setCurrBindCommunityBean(room("101", "1102", false));
        assertEquals("1102", new UserModelImpl().getUser().getCurrBindCommunityBean().getRoomId());

        new UserModelImpl().delUser();
        assertNull(new UserModelImpl().getUser());
    }

    @Test
    public void updatePermissionWithNullOnlyDeletes() {
        PermissionBean permission = new PermissionBean();
        permission.setAliPay(true);
        new PermissionModelImpl().updatePermission(permission);
        assertTrue(new PermissionModelImpl().getPermission().isAliPay());
        // Null is handled as a delete, not as a write of an empty record.
        new PermissionModelImpl().updatePermission(null);
        assertNull(new PermissionModelImpl().getPermission());
        // The bean passed earlier had only AliPay set, so isWChatPay is still false.
        assertFalse(permission.isWChatPay());
    }
}
