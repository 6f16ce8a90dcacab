package app.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.s_2;

import com.quasarix.otoreport.library.AccountState;

/**
 * Setters pass an incoming AccountState to an AccountState holder and, under a guard, pass its id
 * to a paired String holder. Only user, userName, userPhone and points have getters here, so the
 * other holders are read nowhere in this class.
 */
public class AccountViewModel extends ViewModel {
    private final s_2<AccountState> user = new s_2<>();
    private final s_2<AccountState> userName = new s_2<>();
    private final s_2<AccountState> userPhone = new s_2<>();
    private final s_2<AccountState> userAddress = new s_2<>();
    private final s_2<AccountState> userStatus = new s_2<>();
    private final s_2<AccountState> userLevel = new s_2<>();
    private final s_2<AccountState> userJoinDate = new s_2<>();
    private final s_2<AccountState> userCode = new s_2<>();

    private final s_2<AccountState> walletBalance = new s_2<>();
    private final s_2<AccountState> walletBalanceEwallet = new s_2<>();
    private final s_2<AccountState> walletBalanceEwallet2 = new s_2<>();
    private final s_2<AccountState> walletBalanceEwallet3 = new s_2<>();
    private final s_2<AccountState> walletBalanceEwallet4 = new s_2<>();
    private final s_2<AccountState> walletBalanceEwallet5 = new s_2<>();
    private final s_2<AccountState> commission = new s_2<>();
    private final s_2<AccountState> points = new s_2<>();

    private final s_2<String> memberId = new s_2<>();
    private final s_2<String> memberPhoto = new s_2<>();
    private final s_2<String> memberBank = new s_2<>();
    private final s_2<String> memberBankAccount = new s_2<>();
    private final s_2<String> memberBankName = new s_2<>();
    private final s_2<String> memberRegion = new s_2<>();
    private final s_2<String> memberSponsor = new s_2<>();
    private final s_2<String> memberUpline = new s_2<>();
    private final s_2<String> memberDownline = new s_2<>();

    private final s_2<String> memberBalanceLog = new s_2<>();
    private final s_2<String> memberTransferLog = new s_2<>();
    private final s_2<String> memberWithdrawLog = new s_2<>();
    private final s_2<String> memberDepositLog = new s_2<>();
    private final s_2<String> memberRewardLog = new s_2<>();
    private final s_2<String> memberBonusLog = new s_2<>();
    private final s_2<String> memberNotice = new s_2<>();

    /**
     * Package-private. Every setter replaces it with the object last passed in, whichever setter
     * that was.
     */
    AccountState memberInfo = new AccountState();

    /**
     * Every AccountState holder starts with the same memberInfo instance, and every String holder
     * starts with that instance's id. Observers attached before any setter runs therefore still
     * get a value.
     */
    public AccountViewModel() {
        user.l(memberInfo);
        userName.l(memberInfo);
        userPhone.l(memberInfo);
        userAddress.l(memberInfo);
        userStatus.l(memberInfo);
        userLevel.l(memberInfo);
        userJoinDate.l(memberInfo);
        userCode.l(memberInfo);
        walletBalance.l(memberInfo);
        walletBalanceEwallet.l(memberInfo);
        walletBalanceEwallet2.l(memberInfo);
        walletBalanceEwallet3.l(memberInfo);
        walletBalanceEwallet4.l(memberInfo);
        walletBalanceEwallet5.l(memberInfo);
        commission.l(memberInfo);
        points.l(memberInfo);

        memberId.l(memberInfo.getIdMember());
        memberPhoto.l(memberInfo.getIdMember());
        memberBank.l(memberInfo.getIdMember());
        memberBankAccount.l(memberInfo.getIdMember());
        memberBankName.l(memberInfo.getIdMember());
        memberRegion.l(memberInfo.getIdMember());
        memberSponsor.l(memberInfo.getIdMember());
        memberUpline.l(memberInfo.getIdMember());
        memberDownline.l(memberInfo.getIdMember());

        memberBalanceLog.l(memberInfo.getIdMember());
        memberTransferLog.l(memberInfo.getIdMember());
        memberWithdrawLog.l(memberInfo.getIdMember());
        memberDepositLog.l(memberInfo.getIdMember());
        memberRewardLog.l(memberInfo.getIdMember());
        memberBonusLog.l(memberInfo.getIdMember());
        memberNotice.l(memberInfo.getIdMember());

    }
    public s_2<AccountState> getUser() {
        return user;
    }
    public s_2<AccountState> getUserName() {
        return userName;
    }
    public s_2<AccountState> getUserPhone() {return userPhone;}
    public s_2<AccountState> getPoints() {
        return points;
    }
    // Setter untuk memperbarui data
    public void setMember(AccountState member) {
        if ((memberId.e() != null && memberId.e().equals(member.getIdMember()))) {
            memberId.l(member.getIdMember());
        }
        memberInfo = member;
        user.l(member);
    }
    /**
     * All setters below share one shape. The paired String holder is updated only when it already
     * holds a non-null value that differs from the incoming id. A holder that still holds null is
     * never changed by these setters. The incoming object must be non-null whenever that holder is
     * non-null, because the guard calls getIdMember() on it.
     */
    public void setWalletBalance(AccountState walletBalance) {
        if ((memberBalanceLog.e() != null && !memberBalanceLog.e().equals(walletBalance.getIdMember()))) {
            memberBalanceLog.l(walletBalance.getIdMember());
        }
        memberInfo = walletBalance;
        walletBalanceEwallet.l(walletBalance);
    }
    public void setWalletBalanceEwallet(AccountState walletBalanceEwallet) {
        if ((memberTransferLog.e() != null && !memberTransferLog.e().equals(walletBalanceEwallet.getIdMember()))) {
            memberTransferLog.l(walletBalanceEwallet.getIdMember());
        }
        memberInfo = walletBalanceEwallet;
        walletBalanceEwallet2.l(walletBalanceEwallet);
    }
    public void setWalletBalanceEwallet2(AccountState walletBalanceEwallet2) {
        if ((memberWithdrawLog.e() != null && !memberWithdrawLog.e().equals(walletBalanceEwallet2.getIdMember()))) {
            memberWithdrawLog.l(walletBalanceEwallet2.getIdMember());
        }
        memberInfo = walletBalanceEwallet2;
        walletBalanceEwallet3.l(walletBalanceEwallet2);
    }
    public void setWalletBalanceEwallet3(AccountState walletBalanceEwallet3) {
        if ((memberDepositLog.e() != null && !memberDepositLog.e().equals(walletBalanceEwallet3.getIdMember()))) {
            memberDepositLog.l(walletBalanceEwallet3.getIdMember());
        }
        memberInfo = walletBalanceEwallet3;
        walletBalanceEwallet4.l(walletBalanceEwallet3);
    }
    public void setWalletBalanceEwallet4(AccountState walletBalanceEwallet4) {
        if ((memberRewardLog.e() != null && !memberRewardLog.e().equals(walletBalanceEwallet4.getIdMember()))) {
            memberRewardLog.l(walletBalanceEwallet4.getIdMember());
        }
        memberInfo = walletBalanceEwallet4;
        walletBalanceEwallet5.l(walletBalanceEwallet4);
    }
    public void setWalletBalanceEwallet5(AccountState walletBalanceEwallet5) {
        if ((memberBonusLog.e() != null && !memberBonusLog.e().equals(walletBalanceEwallet5.getIdMember()))) {
            memberBonusLog.l(walletBalanceEwallet5.getIdMember());
        }
        memberInfo = walletBalanceEwallet5;
        commission.l(walletBalanceEwallet5);
    }
    public void setUserName(AccountState userName) {
        if ((memberPhoto.e() != null && !memberPhoto.e().equals(userName.getIdMember()))) {
            memberPhoto.l(userName.getIdMember());
        }
        memberInfo = userName;
        this.userName.l(userName);
    }
    public void setUserPhone(AccountState userPhone) {
        if ((memberBank.e() != null && !memberBank.e().equals(userPhone.getIdMember()))) {
            memberBank.l(userPhone.getIdMember());
        }
        memberInfo = userPhone;
        this.userPhone.l(userPhone);
    }
    public void setUserAddress(AccountState userAddress) {
        if ((memberBankAccount.e() != null && !memberBankAccount.e().equals(userAddress.getIdMember()))) {
            memberBankAccount.l(userAddress.getIdMember());
        }
        memberInfo = userAddress;
        this.userAddress.l(userAddress);
    }
    public void setUserStatus(AccountState userStatus) {
        if ((memberBankName.e() != null && !memberBankName.e().equals(userStatus.getIdMember()))) {
            memberBankName.l(userStatus.getIdMember());
        }
        memberInfo = userStatus;
        this.userStatus.l(userStatus);
    }
    public void setUserLevel(AccountState userLevel) {
        if ((memberRegion.e() != null && !memberRegion.e().equals(userLevel.getIdMember()))) {
            memberRegion.l(userLevel.getIdMember());
        }
        memberInfo = userLevel;
        this.userLevel.l(userLevel);
    }
    public void setUserJoinDate(AccountState userJoinDate) {
        if ((memberSponsor.e() != null && !memberSponsor.e().equals(userJoinDate.getIdMember()))) {
            memberSponsor.l(userJoinDate.getIdMember());
        }
        memberInfo = userJoinDate;
        this.userJoinDate.l(userJoinDate);
    }
    public void setUserCode(AccountState userCode) {
        if ((memberUpline.e() != null && !memberUpline.e().equals(userCode.getIdMember()))) {
            memberUpline.l(userCode.getIdMember());
        }
        memberInfo = userCode;
        this.userCode.l(userCode);
    }
    public void setCommission(AccountState commission) {
        if ((memberDownline.e() != null && !memberDownline.e().equals(commission.getIdMember()))) {
            memberDownline.l(commission.getIdMember());
        }
        memberInfo = commission;
        walletBalance.l(commission);

    }
    /**
     * NewsFragment observes points, so calling this refreshes its info banner. The first call
     * carrying a non-empty id also starts its one-time news load.
     */
    public void setPoints(AccountState points) {
        if ((memberNotice.e() != null && !memberNotice.e().equals(points.getIdMember()))) {
            memberNotice.l(points.getIdMember());
        }
        memberInfo = points;
        this.points.l(points);
    }
}
