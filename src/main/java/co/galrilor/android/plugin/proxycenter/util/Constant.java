/*
 * Holds shared string constants and no logic: keys such as userID and userName, and values that
 * are fully qualified activity, fragment and presenter class names. Each value is a literal, so
 * renaming or moving a class named here leaves its constant unchanged, and the two then no longer
 * match.
 */
package co.galrilor.android.plugin.proxycenter.util;

public class Constant {

    public static final String USERID = "userID";
    public static final String BETTINGINFOSERIALIZABLE = "bettinginfoserializable";
    public static final String CLIKDATEREFRSH = "clikdaterefrsh";
    public static final String ARANSACTIONREFRESHARANSACTION = "aransactionclikdaterefrsh";
    public static final String REFRESHARANSACTION = "co.galrilor.android.plugin.proxycenter.activity.AransactionActivity";
    public static final String CLEANEDITTEXT = "co.galrilor.android.plugin.proxycenter.fragment.BettingDetails";
    public static final String ARANSACTIONCLEANEDITTEXT = "co.galrilor.android.plugin.proxycenter.fragment.ALLTypeFragment";
    public static final String REFRESHBETTINGTAG = "co.galrilor.android.plugin.proxycenter.activity.BettingDetailsActivity";
    public static final String ISRECEIVERREFRESH = "isReceiverRefresh";


    /**
     * Each CANCELNETWORK value names one presenter class. All of them are in the presenter package
     * except the description one, which sits in its repository subpackage.
     */
    public static final String CANCELNETWORKADDDOMAIN="co.galrilor.android.plugin.proxycenter.presenter.AddDomainPresenter";
    public static final String CANCELNETWORKARANSACTION="co.galrilor.android.plugin.proxycenter.presenter.AransactionPresenter";
    public static final String CANCELNETWORKBETTING="co.galrilor.android.plugin.proxycenter.presenter.BettingPresenter";
    public static final String CANCELNETWORKCODEMANAGE="co.galrilor.android.plugin.proxycenter.presenter.CodeManagePresenter";
    public static final String CANCELNETWORKDESCRIPTION="co.galrilor.android.plugin.proxycenter.presenter.repository.DescriptionPresenter";
    public static final String CANCELNETWORKDOMAIN="co.galrilor.android.plugin.proxycenter.presenter.DomainManagePresenter";
    public static final String CANCELNETWORKMEMBER="co.galrilor.android.plugin.proxycenter.presenter.MemberPresenter";
    public static final String CANCELNETWORKREBATE="co.galrilor.android.plugin.proxycenter.presenter.RebateSettingPresenter";
    public static final String CANCELNETWORKREBATEODDES="co.galrilor.android.plugin.proxycenter.presenter.RebateOddesPresenter";
    public static final String CANCELNETWORKREPOT="co.galrilor.android.plugin.proxycenter.presenter.RepotPresenter";
    public static final String CANCELNETWORKRSUBORDINATE="co.galrilor.android.plugin.proxycenter.presenter.SubordinateReportPresenter";

    /**
     * These two keys differ only in letter case, and Java string comparison is case-sensitive, so
     * they are distinct keys and not interchangeable.
     */
    public static final String BRTTINGUSERNAME = "userName";
    public static final String USERNAME = "username";

}
