/*
 * Holds account data as LiveData for screens that share one owner: sixteen holders of AccountState
 * and sixteen of String, with getters for only four of the AccountState holders. The constructor
 * seeds every holder from a freshly built AccountState. Each setter posts its argument to its own
 * holder and replaces memberInfo with it. It may also post the argument's member id to one paired
 * String holder. NewsFragment observes points, which this class posts to only in the constructor
 * and in setPoints.
 */
package app.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.quasarix.otoreport.library.AccountState;

public class AccountViewModel extends ViewModel {
    /**
     * The sixteen AccountState holders all start with the same memberInfo object, posted by
     * reference, so they share one instance until a setter posts another.
     */
    private final MutableLiveData<AccountState> user = new MutableLiveData<>();
    private final MutableLiveData<AccountState> userName = new MutableLiveData<>();
    private final MutableLiveData<AccountState> userPhone = new MutableLiveData<>();
    private final MutableLiveData<AccountState> userAddress = new MutableLiveData<>();
    private final MutableLiveData<AccountState> userStatus = new MutableLiveData<>();
    private final MutableLiveData<AccountState> userLevel = new MutableLiveData<>();
    private final MutableLiveData<AccountState> userJoinDate = new MutableLiveData<>();
    private final MutableLiveData<AccountState> userCode = new MutableLiveData<>();

    private final MutableLiveData<AccountState> walletBalance = new MutableLiveData<>();
    private final MutableLiveData<AccountState> walletBalanceEwallet = new MutableLiveData<>();
    private final MutableLiveData<AccountState> walletBalanceEwallet2 = new MutableLiveData<>();
    private final MutableLiveData<AccountState> walletBalanceEwallet3 = new MutableLiveData<>();
    private final MutableLiveData<AccountState> walletBalanceEwallet4 = new MutableLiveData<>();
    private final MutableLiveData<AccountState> walletBalanceEwallet5 = new MutableLiveData<>();
    private final MutableLiveData<AccountState> commission = new MutableLiveData<>();
    private final MutableLiveData<AccountState> points = new MutableLiveData<>();

    /**
     * String holders start with memberInfo's member id. Each is updated by exactly one setter, and
     * the pairing follows the code rather than the names: memberDownline follows setWalletBalance,
     * and memberPhoto follows setUserName.
     */
    private final MutableLiveData<String> memberId = new MutableLiveData<>();
    private final MutableLiveData<String> memberPhoto = new MutableLiveData<>();
    private final MutableLiveData<String> memberBank = new MutableLiveData<>();
    private final MutableLiveData<String> memberBankAccount = new MutableLiveData<>();
    private final MutableLiveData<String> memberBankName = new MutableLiveData<>();
    private final MutableLiveData<String> memberRegion = new MutableLiveData<>();
    private final MutableLiveData<String> memberSponsor = new MutableLiveData<>();
    private final MutableLiveData<String> memberUpline = new MutableLiveData<>();
    private final MutableLiveData<String> memberDownline = new MutableLiveData<>();

    private final MutableLiveData<String> memberBalanceLog = new MutableLiveData<>();
    private final MutableLiveData<String> memberTransferLog = new MutableLiveData<>();
    private final MutableLiveData<String> memberWithdrawLog = new MutableLiveData<>();
    private final MutableLiveData<String> memberDepositLog = new MutableLiveData<>();
    private final MutableLiveData<String> memberRewardLog = new MutableLiveData<>();
    private final MutableLiveData<String> memberBonusLog = new MutableLiveData<>();
    private final MutableLiveData<String> memberNotice = new MutableLiveData<>();

    /**
     * Package-private and reassigned by every setter, so it holds whichever object was set last,
     * whichever holder that object went to.
     */
    AccountState memberInfo = new AccountState();

    /**
     * postValue hands each value to the main thread, so getValue on these holders can still return
     * null right after construction. A setter that runs before that dispatch sees null in its
     * guard and skips the String update.
     */
    public AccountViewModel() {
        user.postValue(memberInfo);
        userName.postValue(memberInfo);
        userPhone.postValue(memberInfo);
        userAddress.postValue(memberInfo);
        userStatus.postValue(memberInfo);
        userLevel.postValue(memberInfo);
        userJoinDate.postValue(memberInfo);
        userCode.postValue(memberInfo);
        walletBalance.postValue(memberInfo);
        walletBalanceEwallet.postValue(memberInfo);
        walletBalanceEwallet2.postValue(memberInfo);
        walletBalanceEwallet3.postValue(memberInfo);
        walletBalanceEwallet4.postValue(memberInfo);
        walletBalanceEwallet5.postValue(memberInfo);
        commission.postValue(memberInfo);
        points.postValue(memberInfo);

        // Every String holder gets the same member id, including the photo, bank and log holders;
        // the setters later replace them one by one.
        memberId.postValue(memberInfo.getMemberId());
        memberPhoto.postValue(memberInfo.getMemberId());
        memberBank.postValue(memberInfo.getMemberId());
        memberBankAccount.postValue(memberInfo.getMemberId());
        memberBankName.postValue(memberInfo.getMemberId());
        memberRegion.postValue(memberInfo.getMemberId());
        memberSponsor.postValue(memberInfo.getMemberId());
        memberUpline.postValue(memberInfo.getMemberId());
        memberDownline.postValue(memberInfo.getMemberId());

        memberBalanceLog.postValue(memberInfo.getMemberId());
        memberTransferLog.postValue(memberInfo.getMemberId());
        memberWithdrawLog.postValue(memberInfo.getMemberId());
        memberDepositLog.postValue(memberInfo.getMemberId());
        memberRewardLog.postValue(memberInfo.getMemberId());
        memberBonusLog.postValue(memberInfo.getMemberId());
        memberNotice.postValue(memberInfo.getMemberId());

    }
    /**
     * The getters return the mutable holders themselves, so a caller can post to them directly as
     * well as through the setters.
     */
    public MutableLiveData<AccountState> getUser() {
        return user;
    }
    public MutableLiveData<AccountState> getUserName() {
        return userName;
    }
    public MutableLiveData<AccountState> getUserPhone() {return userPhone;}
    /**
     * Observed by NewsFragment, whose observer ignores any value without a member id.
     */
    public MutableLiveData<AccountState> getPoints() {
        return points;
    }
    // Setter untuk memperbarui data
    public void setMember(AccountState member) {
        // Example: memberId holds "A1" and member has id "B2", so "B2" is posted. With "A1" again
        // nothing is posted, and while the holder is still null nothing is posted either. member
        // must be non-null whenever the holder is non-null.
        if ((memberId.getValue() != null && !memberId.getValue().equals(member.getMemberId()))) {
            memberId.postValue(member.getMemberId());
        }
        // memberInfo is replaced at once on the calling thread, while observers see the new value
        // only after the main-thread dispatch.
        memberInfo = member;
        user.postValue(member);
    }
    /**
     * All setters below share one shape. The paired String holder is updated only when it already
     * holds a non-null value that differs from the incoming id. A holder that still holds null is
     * never changed by these setters. The incoming object must be non-null whenever that holder is
     * non-null, because the guard calls getMemberId() on it.
     */
    public void setWalletBalance(AccountState walletBalance) {
        // Paired with memberDownline, not with a wallet holder.
        if ((memberDownline.getValue() != null && !memberDownline.getValue().equals(walletBalance.getMemberId()))) {
            memberDownline.postValue(walletBalance.getMemberId());
        }
        memberInfo = walletBalance;
        this.walletBalance.postValue(walletBalance);
    }
    public void setWalletBalanceEwallet(AccountState walletBalanceEwallet) {
        if ((memberBalanceLog.getValue() != null && !memberBalanceLog.getValue().equals(walletBalanceEwallet.getMemberId()))) {
            memberBalanceLog.postValue(walletBalanceEwallet.getMemberId());
        }
        memberInfo = walletBalanceEwallet;
        this.walletBalanceEwallet.postValue(walletBalanceEwallet);
    }
    public void setWalletBalanceEwallet2(AccountState walletBalanceEwallet2) {
        if ((memberTransferLog.getValue() != null && !memberTransferLog.getValue().equals(walletBalanceEwallet2.getMemberId()))) {
            memberTransferLog.postValue(walletBalanceEwallet2.getMemberId());
        }
        memberInfo = walletBalanceEwallet2;
        this.walletBalanceEwallet2.postValue(walletBalanceEwallet2);
    }
    public void setWalletBalanceEwallet3(AccountState walletBalanceEwallet3) {
        if ((memberWithdrawLog.getValue() != null && !memberWithdrawLog.getValue().equals(walletBalanceEwallet3.getMemberId()))) {
            memberWithdrawLog.postValue(walletBalanceEwallet3.getMemberId());
        }
        memberInfo = walletBalanceEwallet3;
        this.walletBalanceEwallet3.postValue(walletBalanceEwallet3);
    }
    public void setWalletBalanceEwallet4(AccountState walletBalanceEwallet4) {
        if ((memberDepositLog.getValue() != null && !memberDepositLog.getValue().equals(walletBalanceEwallet4.getMemberId()))) {
            memberDepositLog.postValue(walletBalanceEwallet4.getMemberId());
        }
        memberInfo = walletBalanceEwallet4;
        this.walletBalanceEwallet4.postValue(walletBalanceEwallet4);
    }
    public void setWalletBalanceEwallet5(AccountState walletBalanceEwallet5) {
        if ((memberRewardLog.getValue() != null && !memberRewardLog.getValue().equals(walletBalanceEwallet5.getMemberId()))) {
            memberRewardLog.postValue(walletBalanceEwallet5.getMemberId());
        }
        memberInfo = walletBalanceEwallet5;
        this.walletBalanceEwallet5.postValue(walletBalanceEwallet5);
    }
    /**
     * Paired with memberPhoto.
     */
    public void setUserName(AccountState userName) {
        if ((memberPhoto.getValue() != null && !memberPhoto.getValue().equals(userName.getMemberId()))) {
            memberPhoto.postValue(userName.getMemberId());
        }
        memberInfo = userName;
        this.userName.postValue(userName);
    }
    public void setUserPhone(AccountState userPhone) {
        if ((memberBank.getValue() != null && !memberBank.getValue().equals(userPhone.getMemberId()))) {
            memberBank.postValue(userPhone.getMemberId());
        }
        memberInfo = userPhone;
        this.userPhone.postValue(userPhone);
    }
    public void setUserAddress(AccountState userAddress) {
        if ((memberBankAccount.getValue() != null && !memberBankAccount.getValue().equals(userAddress.getMemberId()))) {
            memberBankAccount.postValue(userAddress.getMemberId());
        }
        memberInfo = userAddress;
        this.userAddress.postValue(userAddress);
    }
    public void setUserStatus(AccountState userStatus) {
        if ((memberBankName.getValue() != null && !memberBankName.getValue().equals(userStatus.getMemberId()))) {
            memberBankName.postValue(userStatus.getMemberId());
        }
        memberInfo = userStatus;
        this.userStatus.postValue(userStatus);
    }
    public void setUserLevel(AccountState userLevel) {
        if ((memberRegion.getValue() != null && !memberRegion.getValue().equals(userLevel.getMemberId()))) {
            memberRegion.postValue(userLevel.getMemberId());
        }
        memberInfo = userLevel;
        this.userLevel.postValue(userLevel);
    }
    public void setUserJoinDate(AccountState userJoinDate) {
        if ((memberSponsor.getValue() != null && !memberSponsor.getValue().equals(userJoinDate.getMemberId()))) {
            memberSponsor.postValue(userJoinDate.getMemberId());
        }
        memberInfo = userJoinDate;
        this.userJoinDate.postValue(userJoinDate);
    }
    public void setUserCode(AccountState userCode) {
        if ((memberUpline.getValue() != null && !memberUpline.getValue().equals(userCode.getMemberId()))) {
            memberUpline.postValue(userCode.getMemberId());
        }
        memberInfo = userCode;
        this.userCode.postValue(userCode);
    }
    /**
     * Paired with memberBonusLog.
     */
    public void setCommission(AccountState commission) {
        if ((memberBonusLog.getValue() != null && !memberBonusLog.getValue().equals(commission.getMemberId()))) {
            memberBonusLog.postValue(commission.getMemberId());
        }
        memberInfo = commission;
        this.commission.postValue(commission);

    }
    /**
     * Its value reaches NewsFragment, which fills its info line from the member's balances,
     * commission, points and name. memberNotice is the paired String holder.
     */
    public void setPoints(AccountState points) {
        if ((memberNotice.getValue() != null && !memberNotice.getValue().equals(points.getMemberId()))) {
            memberNotice.postValue(points.getMemberId());
        }
        memberInfo = points;
        this.points.postValue(points);
    }
}
