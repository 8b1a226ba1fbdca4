package com.brilario.shejiao.network;

import com.brilario.shejiao.bang.bean.BangFlowerNumBean;
import com.brilario.shejiao.bang.bean.BangGuiBean;
import com.brilario.shejiao.bang.bean.BangPartOneBean;
import com.brilario.shejiao.bang.bean.BangPartThreeBean;
import com.brilario.shejiao.bang.bean.BangPartTwoBean;
import com.brilario.shejiao.bang.bean.BangRollImageBean;
import com.brilario.shejiao.bang.bean.BangTypeBean;
import com.brilario.shejiao.bang.bean.BangVoteBean;
import com.brilario.shejiao.bang.bean.BangYuBaoResonBean;
import com.brilario.shejiao.bang.bean.FlowerNumLowBean;
import com.brilario.shejiao.bang.bean.GiveRecordBean;
import com.brilario.shejiao.bang.bean.MyFlowerBean;
import com.brilario.shejiao.bang.bean.RankDetailBean;
import com.brilario.shejiao.bang.bean.RankListBean;
import com.brilario.shejiao.bang.bean.RequireBean;
import com.brilario.shejiao.bang.bean.UserPageBangBean;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.bean.PostFiel;
import com.brilario.shejiao.chat.bean.CPTaskListBean;
import com.brilario.shejiao.chat.bean.ChartListStatusBean;
import com.brilario.shejiao.chat.bean.ChatBgData;
import com.brilario.shejiao.chat.bean.ChatSearchBean;
import com.brilario.shejiao.chat.bean.CpStatusBean;
import com.brilario.shejiao.chat.bean.CpUpDayBean;
import com.brilario.shejiao.chat.bean.MyBeiData;
import com.brilario.shejiao.chat.bean.SendGiftIsShowPopBean;
import com.brilario.shejiao.coin.model.BankCardModel;
import com.brilario.shejiao.coin.model.CardInfoModel;
import com.brilario.shejiao.coin.model.ExchangeRecordModel;
import com.brilario.shejiao.coin.model.FigureModel;
import com.brilario.shejiao.coin.model.MyCoinModel;
import com.brilario.shejiao.coin.model.MyCoinRecordModel;
import com.brilario.shejiao.gameplay.model.GameModel;
import com.brilario.shejiao.gameplay.model.PlayerHomeModel;
import com.brilario.shejiao.gameplay.model.PlayerInfo2Bean;
import com.brilario.shejiao.gameplay.model.PlayerInfoBean;
import com.brilario.shejiao.gameplay.model.PlayerModel;
import com.brilario.shejiao.identification.bean.IdentityStudentInfo;
import com.brilario.shejiao.identification.bean.IdentityStudentState;
import com.brilario.shejiao.integral.entity.GoodsListData;
import com.brilario.shejiao.integral.entity.OrderDetailsItem;
import com.brilario.shejiao.integral.model.BannerModel;
import com.brilario.shejiao.integral.model.GoodsTypeBean;
import com.brilario.shejiao.integral.model.JiFenGoodsListBean;
import com.brilario.shejiao.integral.model.MyExchangeDetailModel;
import com.brilario.shejiao.integral.model.MyExchangeModel;
import com.brilario.shejiao.integral.model.SpecInfoModel;
import com.brilario.shejiao.integral.model.SpecModel;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.login.bean.CanCpBean;
import com.brilario.shejiao.login.bean.CharacterBean;
import com.brilario.shejiao.login.bean.CityList;
import com.brilario.shejiao.login.bean.CodeBean;
import com.brilario.shejiao.login.bean.CpImgBean;
import com.brilario.shejiao.login.bean.FaCodeBean;
import com.brilario.shejiao.login.bean.GiftListBean;
import com.brilario.shejiao.login.bean.HobbyBean;
import com.brilario.shejiao.login.bean.LoginBean;
import com.brilario.shejiao.login.bean.NowCityBean;
import com.brilario.shejiao.login.bean.RichTextBean;
import com.brilario.shejiao.login.bean.SchoolList;
import com.brilario.shejiao.login.bean.VIPRuleBean;
import com.brilario.shejiao.login.bean.WaitLongBean;
import com.brilario.shejiao.main.bean.Accompanystate;
import com.brilario.shejiao.main.bean.HomeOtherBean;
import com.brilario.shejiao.main.bean.HomePersonBean;
import com.brilario.shejiao.main.bean.VersionBean;
import com.brilario.shejiao.main.bean.WeiXinEntity;
import com.brilario.shejiao.main.dean.GetMatchingBean;
import com.brilario.shejiao.main.dean.MatchBean;
import com.brilario.shejiao.main.dean.MatchDayBean;
import com.brilario.shejiao.main.dean.VipCntBean;
import com.brilario.shejiao.main.dean.VipPriceBean;
import com.brilario.shejiao.main.dean.ZhiFuEntity;
import com.brilario.shejiao.main.model.MyInfoModel;
import com.brilario.shejiao.mine.adapter.VipBuyRecordModel;
import com.brilario.shejiao.mine.bean.AccountBean;
import com.brilario.shejiao.mine.bean.InvitationCodeBean;
import com.brilario.shejiao.mine.bean.UserInfoBean;
import com.brilario.shejiao.mine.bean.VipIntroBean;
import com.brilario.shejiao.mine.model.AttentionModel;
import com.brilario.shejiao.mine.model.BlacklistModel;
import com.brilario.shejiao.mine.model.CreditRecordModel;
import com.brilario.shejiao.mine.model.CreditScoreModel;
import com.brilario.shejiao.mine.model.LogoffModel;
import com.brilario.shejiao.mine.model.MyMeetModel;
import com.brilario.shejiao.mine.model.TagListModel;
import com.brilario.shejiao.mine.model.TaskListModel;
import com.brilario.shejiao.moment.model.AtUserModel;
import com.brilario.shejiao.moment.model.HistoryPlaceModel;
import com.brilario.shejiao.square.model.FindModel;
import com.brilario.shejiao.square.model.GiftBangListModel;
import com.brilario.shejiao.square.model.MessageCountModel;
import com.brilario.shejiao.square.model.MessageInteractModel;
import com.brilario.shejiao.square.model.MessageNotifyModel;
import com.brilario.shejiao.square.model.MomentModel;
import com.brilario.shejiao.square.model.PageBean;
import com.brilario.shejiao.square.model.UserInfoModel;
import com.brilario.shejiao.topic.model.MyTopicModel;
import com.brilario.shejiao.topic.model.PrizeModel;
import com.brilario.shejiao.topic.model.PrizeRecordModel;
import com.brilario.shejiao.topic.model.SelectTopicCategoryModel;
import com.brilario.shejiao.topic.model.TopicAttentionModel;
import com.brilario.shejiao.topic.model.TopicCategoryModel;
import com.brilario.shejiao.topic.model.TopicDetailModel;
import com.brilario.shejiao.topic.model.TopicHotModel;
import com.brilario.shejiao.topic.model.TopicHotTopModel;
import com.brilario.shejiao.topic.model.TopicRankModel;
import com.brilario.shejiao.topic.model.TopicSearchHintModel;
import com.brilario.shejiao.topic.model.TopicSearchModel;
import com.brilario.shejiao.view.bean.PlayOrderData;
import com.brilario.shejiao.view.bean.RegistereDetailsData;
import com.brilario.shejiao.view.bean.ReviewCP;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    int CODE_SUCCESS = 1;

    int CODE_FAILURE = 0;

    /**
     * 获取登录验证码
     *
     * @param mobile
     * @return
     */
    @GET("/api/common/faCode")
    Observable<FaCodeBean> faCode(@Query("mobile") String mobile);

    /**
     * 提交验证码
     *
     * @param mobile
     * @param code
     * @return
     */
    @GET("/api/common/ckCode")
    Observable<FaCodeBean> ckCode(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * 手机号验证码登录
     *
     * @param mobile
     * @param code
     * @return
     */
    @GET("/api/common/loginPhone")
    Observable<LoginBean> loginPhone(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * 手机号是否注册
     *
     * @param mobile
     * @return
     */
    @GET("/api/common/login")
    Observable<BaseBean> loginMobil(@Query("mobile") String mobile);

    /**
     * 手机号密码登录
     *
     * @param mobile
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("/api/common/loginPwd")
    Observable<LoginBean> loginPhoneWithPassword(@Field("mobile") String mobile,
                                                 @Field("password") String password);

    /**
     * 注册
     *
     * @param mobile
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("/api/common/register")
    Observable<LoginBean> register(@Field("mobile") String mobile,
                                   @Field("password") String password);

    /**
     * 注册修改信息
     * 提交头像
     *
     * @param token
     * @param avatar
     * @param nickname
     * @param birthday
     * @param sex      性别
     * @return
     */
    @FormUrlEncoded
    @POST("/api/common/addInfo")
    Observable<BaseBean> addInfo(@Header("token") String token, @Field("avatar") String avatar, @Field("nickname") String nickname,
                                 @Field("birthday") String birthday, @Field("gender") String sex);

    /**
     * 签到
     *
     * @param token
     * @return
     */
    @GET("/api/common/qianDao")
    Observable<BaseBean> qianDao(@Header("token") String token);

    /**
     * 用户状态判断
     *
     * @param token
     * @return
     */
    @GET("/api/common/userPan")
    Observable<BaseBean> userPan(@Header("token") String token);

    /**
     * 获取学校列表
     *
     * @param kwRegx 关键词
     * @param cityId 城市ID
     * @return
     */
    @GET("/api/common/souSchool")
    Observable<SchoolList> souSchool(@Query("kw") String kwRegx, @Query("city_id") String cityId);

    /**
     * 获取城市列表
     *
     * @return
     */
    @GET("/api/city1/allCity")
    Observable<CityList> nowCityList();

    /**
     * 获取当前城市
     *
     * @return
     */
    @GET("/api/city1/nowCity")
    Observable<NowCityBean> nowCity();

    /**
     * 保存当前城市
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/city1/saveCity")
    Observable<BaseBean> saveCity(@Header("token") String token,
                                  @Query("city") String id);

    /**
     * 上传推送registration_id
     *
     * @param token
     * @param registrationId
     * @return
     */
    @FormUrlEncoded
    @POST("/api/common/setRegistrationId")
    Observable<BaseBean> setRegistrationId(@Header("token") String token, @Field("registration_id") String registrationId);

    /**
     * 喜好
     *
     * @return
     */
    @GET("/api/common/like")
    Observable<CharacterBean> myCharacter();

    /**
     * 嗜好
     *
     * @return
     */
    @GET("/api/common/love")
    Observable<HobbyBean> myHobby();

    /**
     * 提交喜好
     *
     * @param token
     * @param idStr
     * @return
     */
    @FormUrlEncoded
    @POST("/api/common/addLike")
    Observable<BaseBean> addLike(@Header("token") String token, @Field("like_arr") String idStr);

    /**
     * 提交嗜好
     *
     * @param token
     * @param idStr
     * @return
     */
    @FormUrlEncoded
    @POST("/api/common/addLove")
    Observable<BaseBean> addLove(@Header("token") String token, @Field("love_arr") String idStr);

    /**
     * 获取礼物列表
     *
     * @param token
     * @return
     */
    @GET("/api/chat/chatGift2")
    Observable<GiftListBean> chatGift2(@Header("token") String token);

    /**
     * 获取聊天背景
     *
     * @param token
     * @return
     */
    @GET("/api/chat/getChatImgAll")
    Observable<BaseJsonBean<List<ChatBgData>>> getChatImgAll(@Header("token") String token);

    /**
     * 设置聊天背景
     *
     * @param token
     * @param other_id
     * @param image
     * @return
     */
    @GET("/api/chat/chatImg")
    Observable<BaseJsonBean> chatImg(@Header("token") String token, @Query("other_id") String other_id,
                                     @Query("image") String image);

    /**
     * 同意聊天
     *
     * @param token
     * @param user_id
     * @param type
     * @return
     */
    @GET("/api/chat/chatAgree")
    Observable<BaseBean> chatAgree(@Header("token") String token, @Query("user_id") String user_id, @Query("type") String type);

    /**
     * 聊天举报
     *
     * @param token
     * @param map
     * @return
     */
    @GET("/api/chat/baoUp")
    Observable<BaseJsonBean> tipOffCommit(@Header("token") String token, @QueryMap Map<String, Object> map);

    /**
     * 聊天送礼物
     *
     * @param token
     * @param user_id
     * @param id
     * @param type
     * @return
     */
    @GET("/api/chat/sendGift")
    Observable<BaseBean> sendGift(@Header("token") String token, @Query("user_id") String user_id, @Query("id") String id,
                                  @Query("type") String type);

    /**
     * 我的CP人气
     *
     * @param token
     * @return
     */
    @GET("/api/cp/cpImg")
    Observable<CpImgBean> cpImg(@Header("token") String token);

    /**
     * 我的CP状态
     *
     * @param token
     * @return
     */
    @GET("/api/cp/chatState")
    Observable<ChartListStatusBean> chatState(@Header("token") String token);

    /**
     * 发表评论
     *
     * @param token
     * @param cnt
     * @param id
     * @param other_id
     * @return
     */
    @GET("/api/look/ping")
    Observable<BaseJsonBean> addComment(@Header("token") String token, @Query("cnt") String cnt, @Query("id") int id, @Query("other_id") int other_id);

    /**
     * 聊天中发起CP
     *
     * @param token
     * @param day
     * @param user_id
     * @return
     */
    @GET("/api/chat/chatCp")
    Observable<BaseBean> chatCp(@Header("token") String token, @Query("day") String day, @Query("user_id") String user_id);

    /**
     * 查询与对方的CP状态
     *
     * @param token
     * @param user_id
     * @return
     */
    @GET("/api/chat/cpPan")
    Observable<CpStatusBean> cpStatus(@Header("token") String token, @Query("user_id") String user_id);

    /**
     * 拒绝聊天CP
     *
     * @param token
     * @param user_id
     * @return
     */
    @GET("/api/chat/chatCpNot")
    Observable<BaseBean> chatCpNot(@Header("token") String token, @Query("user_id") String user_id);

    /**
     * 判断是否是可以匹配CP
     *
     * @param token
     * @return
     */
    @GET("/api/index/CanCp")
    Observable<BaseJsonBean<CanCpBean>> CanCp(@Header("token") String token);

    /**
     * 判断是否展示送礼物弹框
     *
     * @param token
     * @return
     */
    @GET("/api/chat/sendRen")
    Observable<SendGiftIsShowPopBean> sendRen(@Header("token") String token);


    /**
     * 我的备注名
     *
     * @param token
     * @return
     */
    @GET("/api/little/myBei")
    Observable<BaseJsonBean<List<MyBeiData>>> myBei(@Header("token") String token);

    /**
     * 根据关键字搜索好友备注名.
     *
     * @param token
     * @param kw    关键字
     * @return
     */
    @GET("/api/chat/souFriend")
    Observable<ChatSearchBean> souFriend(@Header("token") String token, @Query("kw") String kw);

    /**
     * 设置备注名.
     *
     * @param token
     * @param user_id 用户ID
     * @param name    备注名
     * @return
     */
    @GET("api/chat/setBeiName")
    Observable<BaseJsonBean<String>> setBeiName(@Header("token") String token, @Query("user_id") String user_id, @Query("name") String name);


    /**
     * 意见反馈
     *
     * @param token
     * @param cnt
     * @return
     */
    @GET("/api/chat/suggest")
    Observable<BaseJsonBean> suggestCommit(@Header("token") String token, @Query("cnt") String cnt);

    /**
     * 上传文件
     *
     * @param token
     * @param part
     * @return
     */
    @Multipart
    @POST("/api/common/upload")
    Call<PostFiel> post_file(@Header("token") String token, @Part MultipartBody.Part part);

    /**
     * 获取CP每日任务清单
     *
     * @param token
     * @param cp_id
     * @return
     */
    @GET("/api/cp/task")
    Observable<CPTaskListBean> getTask(@Header("token") String token,
                                       @Query("cp_id") int cp_id);

    /**
     * 完成CP每日任务
     *
     * @param token
     * @param id
     * @param type
     * @return
     */
    @GET("/api/cp/wcTask")
    Observable<BaseBean> wcTask(@Header("token") String token,
                                @Query("id") String id,
                                @Query("type") int type);

    /**
     * 心情评论点赞
     */
    @GET("/api/look/pingZan")
    Observable<BaseJsonBean> changeMomentCommentLike(@Header("token") String token, @Query("id") int id);

    /**
     * CP微信通知
     *
     * @param token
     * @param cp_id
     * @param type
     * @return
     */
    @GET("/api/cp/wxTong")
    Observable<BaseBean> wxTong(@Header("token") String token,
                                @Query("cp_id") String cp_id,
                                @Query("type") String type);

    /**
     * CP微信确认
     *
     * @param token
     * @param cp_id
     * @return
     */
    @GET("/api/cp/wxOk")
    Observable<BaseBean> wxOk(@Header("token") String token,
                              @Query("cp_id") String cp_id);

    /**
     * AT列表
     */
    @GET("/api/look/taList")
    Observable<BaseJsonBean<List<AtUserModel>>> getAtList(@Header("token") String token,
                                                          @Query("kw") String keyword);

    /**
     * 获取匹配
     *
     * @param token
     * @return
     */
    @GET("/api/index/index")
    Observable<GetMatchingBean> index(@Header("token") String token);

    /**
     * 获取匹配
     *
     * @param token
     * @param move_id
     * @return
     */
    @GET("/api/index/index2")
    Observable<HomePersonBean> index(@Header("token") String token, @Query("move_id") int move_id);

    /**
     * 切换匹配
     *
     * @param token
     * @param move_id
     * @param log_id
     * @return
     */
    @GET("/api/index/moveIndex")
    Observable<GetMatchingBean> moveIndex(@Header("token") String token,
                                          @Query("move_id") String move_id,
                                          @Query("log_id") String log_id);

    /**
     * 开始CP
     *
     * @param token
     * @param wx_no
     * @param day
     * @param type_id
     * @return
     */
    @GET("/api/cp/cpBegin")
    Observable<CpImgBean> cpBegin(@Header("token") String token,
                                  @Query("wx_no") String wx_no,
                                  @Query("day") String day,
                                  @Query("type_id") String type_id);

    /**
     * 开始CP（新匹配）
     *
     * @param token
     * @param wx_no
     * @param day
     * @param type_id
     * @return
     */
    @GET("/api/match/cpBegin")
    Observable<CpImgBean> cpBeginNew(@Header("token") String token,
                                     @Query("wx_no") String wx_no,
                                     @Query("day") String day,
                                     @Query("type_id") String type_id);

    /**
     * 立即匹配
     *
     * @param token
     * @return
     */
    @GET("/api/cp/waitEnd")
    Observable<WaitLongBean> waitEnd(@Header("token") String token);

    /**
     * 立即匹配
     *
     * @param token
     * @return
     */
    @GET("/api/match/waitEnd")
    Observable<WaitLongBean> waitEndNew(@Header("token") String token);

    /**
     * 匹配等待时长
     *
     * @param token
     * @return
     */
    @GET("/api/cp/waitLong")
    Observable<WaitLongBean> waitLong(@Header("token") String token);

    /**
     * 重新匹配CP
     *
     * @param token
     * @return
     */
    @GET("/api/cp/againCp")
    Observable<ReviewCP> waitcp(@Header("token") String token);

    /**
     * CP类型
     *
     * @param token
     * @return
     */
    @GET("/api/cp/cpType")
    Observable<MatchBean> cpType(@Header("token") String token);

    /**
     * 申请升级CP
     *
     * @param token
     * @param cp_id
     * @return
     */
    @GET("/api/cp/cpUp")
    Observable<CpUpDayBean> cpUp(@Header("token") String token, @Query("cp_id") String cp_id);

    /**
     * 同意升级CP
     *
     * @param token
     * @param up_id
     * @param type
     * @return
     */
    @GET("/api/cp/agreeUp")
    Observable<BaseBean> agreeUp(@Header("token") String token, @Query("up_id") String up_id, @Query("type") String type);

    /**
     * 同意结束
     *
     * @param token
     * @param up_id
     * @return
     */
    @GET("/api/cp/agreeEnd")
    Observable<BaseBean> agreeEnd(@Header("token") String token, @Query("up_id") String up_id);

    /**
     * 结束CP
     *
     * @param token
     * @param cp_id
     * @return
     */
    @GET("/api/cp/cpEnd")
    Observable<BaseJsonBean> cpEnd(@Header("token") String token, @Query("cp_id") String cp_id);

    /**
     * 同意或拒绝结束CP
     *
     * @param token
     * @param end_id
     * @param type
     * @return
     */
    @GET("/api/cp/cpEndAgree")
    Observable<BaseBean> cpEndAgree(@Header("token") String token, @Query("end_id") String end_id, @Query("type") String type);

    /**
     * 同意匹配
     *
     * @param token
     * @param link_ing_id
     * @return
     */
    @GET("/api/match/agreeCp")
    Observable<CpImgBean> agreeCp(@Header("token") String token,
                                  @Query("link_ing_id") String link_ing_id);

    /**
     * 心情点赞
     */
    @GET("/api/look/lookZan")
    Observable<BaseJsonBean> changeMomentLike(@Header("token") String token, @Query("id") int id);

    /**
     * 获取邀请码信息
     *
     * @param token
     * @return
     */
    @GET("/api/my/haveCode")
    Observable<BaseJsonBean<InvitationCodeBean>> haveCode(@Header("token") String token);

    /**
     * 填写邀请码
     */
    @GET("/api/my/addCode")
    Observable<BaseJsonBean> addCode(@Header("token") String token, @Query("share_code") String share_code);

    /**
     * 别人主页
     *
     * @param token
     * @return
     */
    @GET("/api/index/indexOther")
    Observable<BaseJsonBean<HomeOtherBean>> indexOther(@Header("token") String token);

    /**
     * 发布动态
     *
     * @param token
     * @param pubMomentBean
     * @return
     */
    @GET("/api/look/faBu")
    Observable<BaseJsonBean> publishMoment(@Header("token") String token,
                                           @QueryMap Map<String, Object> pubMomentBean);

    /**
     * 创建新话题
     *
     * @param token
     * @param kw
     * @param type_id
     * @return
     */
    @GET("/api/hua3/createHua")
    Observable<BaseJsonBean<TopicHotModel>> createNewTopic(@Header("token") String token,
                                                           @Query("kw") String kw, @Query("type_id") int type_id);

    /**
     * 话题二级页面下删除频道
     *
     * @param token
     * @param id_arr
     * @return
     */
    @GET("/api/hua3/delMy2")
    Observable<BaseJsonBean> deleteTopicChannel(@Header("token") String token,
                                                @Query("id_arr") String id_arr);

    /**
     * 话题二级页面下删除频道
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/hua3/delMy")
    Observable<BaseJsonBean> deleteTopicChannel(@Header("token") String token,
                                                @Query("id") int id);

    /**
     * 零钱明细
     *
     * @param token
     * @return
     */
    @GET("/api/money/moneyLog")
    Observable<BaseJsonBean<List<MyCoinRecordModel>>> getCoinRecord(@Header("token") String token);

    /**
     * 兑换记录
     *
     * @param token
     * @return
     */
    @GET("/api/money/huanLog")
    Observable<BaseJsonBean<List<ExchangeRecordModel>>> getExchangeRecord(@Header("token") String token);

    /**
     * 获取卡信息列表
     *
     * @param token
     * @return
     */
    @GET("/api/money/infoList")
    Observable<BaseJsonBean<List<BankCardModel>>> getCardList(@Header("token") String token);

    /**
     * 删除银行卡
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/money/delInfo")
    Observable<BaseJsonBean> deleteCard(@Header("token") String token,
                                        @Query("id") int id);

    /**
     * 计算兑换金额
     *
     * @param token
     * @param money
     * @return
     */
    @GET("/api/money/huan")
    Observable<BaseJsonBean<FigureModel>> figureExchange(@Header("token") String token,
                                                         @Query("money") float money);

    /**
     * 信用积分记录
     *
     * @param token
     * @return
     */
    @GET("/api/other/xinLog")
    Observable<BaseJsonBean<List<CreditRecordModel>>> getCreditRecord(@Header("token") String token);

    /**
     * 删除评论
     */
    @GET("/api/look/delPing")
    Observable<BaseJsonBean> deleteComment(@Header("token") String token, @Query("id") int id);

    /**
     * 删除动态
     */
    @GET("/api/index/delLook")
    Observable<BaseJsonBean> deleteMoment(@Header("token") String token, @Query("id") int id);

    /**
     * 修改心情权限
     *
     * @param id 动态id
     * @param moveType 要改成的权限
     */
    @GET("/api/index/lookAuth")
    Observable<BaseJsonBean> changeMomentPermission(@Header("token") String token, @Query("id") int id, @Query("auth") String moveType);

    /**
     * 获取充值详情
     *
     * @param token
     * @return
     */
    @GET("/api/money/chongInfo")
    Observable<BaseJsonBean<MyCoinModel>> getMyCoinInfo(@Header("token") String token);

    /**
     * 举报评论
     */
    @GET("/api/look/pingUp")
    Observable<BaseJsonBean> tipOffComment(@Header("token") String token, @Query("id") int id);

    /**
     * 关闭心情评论举报弹框
     */
    @GET("/api/look/pingCha")
    Observable<BaseJsonBean> closeTipOffTip(@Header("token") String token);

    /**
     * 获取黑名单列表
     */
    @GET("/api/other/blackList")
    Observable<BaseJsonBean<List<BlacklistModel>>> getBlacklist(@Header("token") String token);

    /**
     * 我遇见的人
     */
    @GET("/api/other/mySee")
    Observable<BaseJsonBean<MyMeetModel>> getMeetList(@Header("token") String token, @Query("way") int way);

    /**
     * 获取心情列表
     */
    @GET("/api/look/guanList")
    Observable<BaseJsonBean<PageBean<MomentModel>>> getMomentList(@Header("token") String token,
                                                                  @Query("page") int page,
                                                                  @Query("way") String way);

    /**
     * 获取心情详情
     */
    @GET("/api/look/detail")
    Observable<BaseJsonBean<MomentModel>> getMomentDetail(@Header("token") String token, @Query("id") int id);

    /**
     * 获取发现列表
     */
    @GET("/api/look/findList")
    Observable<BaseJsonBean<PageBean<FindModel>>> getFindList(@Header("token") String token, @Query("page") int page);

    /**
     * 修改银行卡信息
     * @param token
     * @param param
     * @return
     */
    @GET("/api/money/changeInfo")
    Observable<BaseJsonBean> reSetCard(@Header("token") String token, @QueryMap Map<String,String>param);

    /**
     * 获取当前银行卡信息
     * @param token
     * @param id
     * @return
     */
    @GET("/api/money/getInfo")
    Observable<BaseJsonBean<CardInfoModel>> getCard(@Header("token") String token,
                                                    @Query("id") int id);

    /**
     * 兑换提现
     *
     * @param token
     * @param id
     * @param tixian
     * @return
     */
    @GET("/api/money/moneyHuan")
    Observable<BaseJsonBean> exchangeCoin(@Header("token") String token,
                                          @Query("id") int id,
                                          @Query("money") float tixian);


    /**
     * 提交配置 下一页
     *
     * @param token
     * @param id
     * @param birthday
     * @param gender
     * @param area
     * @param school_id
     * @param tall
     * @param hobby
     * @param intro
     * @param mp4
     * @param images
     * @return
     */
    @GET("/api/bang2/submitInfo")
    Observable<BaseJsonBean> submitInfo(@Header("token") String token
            , @Query("id") String id
            , @Query("birthday") String birthday
            , @Query("gender") int gender
            , @Query("area") String area
            , @Query("school_id") String school_id
            , @Query("tall") String tall
            , @Query("hobby") String hobby
            , @Query("intro") String intro
            , @Query("mp4") String mp4
            , @Query("back_images") String images);

    /**
     * 认证前获取要求
     *
     * @param token
     * @param type
     * @return
     */
    @GET("/api/big/beforeRen")
    Observable<BaseJsonBean<RequireBean>> beforeRen(@Header("token") String token, @Query("type") int type);

    /**
     * 个人认证
     *
     * @param token
     * @param name
     * @param card
     * @param ren_msg
     * @return
     */
    @FormUrlEncoded
    @POST("/api/big/renPersonal")
    Observable<BaseBean> renPersonal(@Header("token") String token, @Field("name") String name,
                                     @Field("card") String card,
                                     @Field("ren_msg") String ren_msg);

    /**
     * 获取个人状态
     *
     * @param token
     * @return
     */
    @GET("/api/big/personalState")
    Observable<BaseJsonBean<IdentityStudentState>> personalState(@Header("token") String token);

    /**
     * 学生认证
     *
     * @param token
     * @param name
     * @param school_id
     * @param stu_on
     * @param mobile
     * @param ren_card
     * @param stu_image
     * @param code_img
     * @param file_name
     * @return
     */
    @FormUrlEncoded
    @POST("/api/big/renStudent")
    Observable<BaseBean> renStudent(@Header("token") String token, @Field("name") String name,
                                    @Field("school_id") String school_id,
                                    @Field("stu_on") String stu_on,
                                    @Field("mobile") String mobile,
                                    @Field("card") String ren_card,
                                    @Field("stu_image") String stu_image,
                                    @Field("shen1_image") String code_img,
                                    @Field("shen2_image") String file_name
                                    );

    /**
     * 获取学生信息
     *
     * @param token
     * @return
     */
    @GET("/api/big/studentInfo")
    Observable<BaseJsonBean<IdentityStudentInfo>> studentInfo(@Header("token") String token);

    /**
     * 获取学生认证状态
     *
     * @param token
     * @return
     */
    @GET("/api/big/studentState")
    Observable<BaseJsonBean<IdentityStudentState>> studentState(@Header("token") String token);

    /**
     * 获取实名认证状态
     *
     * @param token
     * @return
     */
    @GET("/api/big/realState")
    Observable<BaseJsonBean<IdentityStudentState>> realState(@Header("token") String token);

    /**
     * 获取公司认证状态
     *
     * @param token
     * @return
     */
    @GET("/api/big/companyState")
    Observable<BaseJsonBean<IdentityStudentState>> companyState(@Header("token") String token);

    /**
     * 企业认证
     *
     * @param token
     * @param name
     * @param email
     * @param mobile
     * @param image
     * @return
     */
    @FormUrlEncoded
    @POST("/api/big/renCompany")
    Observable<BaseBean> renCompany(@Header("token") String token, @Field("name") String name,
                                    @Field("email") String email,
                                    @Field("mobile") String mobile,
                                    @Field("image") String image);

    /**
     * 实名认证
     *
     * @param token
     * @param name
     * @param gender
     * @param card
     * @param face
     * @param back
     * @return
     */
    @FormUrlEncoded
    @POST("/api/big/userReal")
    Observable<BaseBean> userReal(@Header("token") String token, @Field("name") String name,
                                  @Field("gender") int gender,
                                  @Field("card") String card,
                                  @Field("shen1_image") String face,
                                  @Field("shen2_image") String back);

    /**
     * 陪练状态
     *
     * @param token
     * @return
     */
    @GET("/api/play/playerState")
    Observable<BaseJsonBean<Accompanystate>> playerState(@Header("token") String token);

    /**
     * 微信充值
     *
     * @param token
     * @param money
     * @return
     */
    @FormUrlEncoded
    @POST("/api/money/payWx")
    Observable<WeiXinEntity> payWxMoney(@Header("token") String token,
                                        @Field("money") String money);

    @GET("api/bang/haveSchool")
    Observable<BaseJsonBean<Map<String, String>>> isStudent(@Header("token") String token);

    @GET("/api/bang2/upUser")
    Observable<BaseBean> bangJubao(@Header("token") String token, @Query("id") String bang_id,
                                   @Query("why_arr") String why_arr);

    @GET("/api/bang2/upInfo")
    Observable<BaseJsonBean<List<BangYuBaoResonBean>>> getBangJuBaoList(@Header("token") String token);

    /**
     * 背景图
     *
     * @param token
     * @param img
     * @return
     */
    @GET("/api/my/backImg")
    Observable<BaseJsonBean> updateBgImage(@Header("token") String token, @Query("img") String img);

    /**
     * 编辑信息
     *
     * @param token
     * @param avatar
     * @return
     */

    @GET("/api/my/updateHao")
    Observable<BaseJsonBean> updateAvatar(@Header("token") String token,
                                          @Query("avatar") String avatar);

    /**
     * 编辑信息
     *
     * @param token
     * @param nickname
     * @return
     */
    @GET("/api/my/updateHao")
    Observable<BaseJsonBean> updateNickname(@Header("token") String token,
                                            @Query("nickname") String nickname);

    /**
     * 个性标签
     *
     * @param token
     * @param like_arr 喜好
     * @param love_arr 嗜好
     * @return
     */
    @GET("/api/my/updateBiao")
    Observable<BaseJsonBean> updatePersonalTags(@Header("token") String token,
                                                @Query("like_arr") String like_arr,
                                                @Query("love_arr") String love_arr);

    /**
     * 编辑信息
     *
     * @param token
     * @param birthday
     * @return
     */
    @GET("/api/my/updateHao")
    Observable<BaseJsonBean> updateBirthday(@Header("token") String token,
                                            @Query("birthday") String birthday);

    /**
     * 获取个性标签
     *
     * @param token
     * @return
     */
    @GET("/api/my/myBiao")
    Observable<BaseJsonBean<TagListModel>> getPersonalTags(@Header("token") String token);

    /**
     * 匹配日期
     *
     * @param token
     * @return
     */
    @GET("/api/cp/cpDay")
    Observable<MatchDayBean> cpDay(@Header("token") String token);

    /**
     * 自己的匹配无联系
     *
     * @param token
     * @return
     */
    @GET("/api/cp/cpBlack")
    Observable<BaseBean> cpBlack(@Header("token") String token);


    /**
     * 每日任务
     *
     * @param token
     * @return
     */
    @GET("/api/shop/everyTask")
    Observable<BaseJsonBean<TaskListModel>> geteveryTask(@Header("token") String token);

    /**
     * 积分商城Banner
     *
     * @param token
     * @return
     */
    @GET("/api/shop/banner")
    Observable<BaseJsonBean<List<BannerModel>>> getJiFenShopBanner(@Header("token") String token);

    /**
     * 积分商城推荐商品
     *
     * @param token
     * @return
     */
    @GET("/api/shop/goodTui")
    Observable<BaseJsonBean<List<GoodsListData.GoodsListItem>>> getJiFenSuggestGoods(@Header("token") String token);

    /**
     * 积分商城商品分类
     *
     * @param token
     * @return
     */
    @GET("/api/shop/goodCate")
    Observable<BaseJsonBean<List<GoodsTypeBean>>> goodCate(@Header("token") String token);

    /**
     * 积分商城分类商品
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/shop/goods")
    Observable<BaseJsonBean<List<JiFenGoodsListBean>>> jiFenGoods(@Header("token") String token, @Query("id") String id);

    /**
     * 搜索积分商品
     *
     * @param token
     * @param kw
     * @return
     */
    @GET("/api/shop/souGood")
    Observable<BaseJsonBean<List<GoodsListData.GoodsListItem>>> searchJiFenGood(@Header("token") String token,
                                                                                @Query("kw") String kw);

    /**
     * 商品规格
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/shop2/goodSpec")
    Observable<BaseJsonBean<List<SpecModel>>> getGoodSpec(@Header("token") String token, @Query("id") String id);

    /**
     * 所选规格的信息
     *
     * @param token
     * @param good_id
     * @param id_arr
     * @return
     */
    @GET("/api/shop2/goodSpecInfo")
    Observable<BaseJsonBean<SpecInfoModel>> getGoodSpecInfo(@Header("token") String token,
                                                            @Query("good_id") String good_id,
                                                            @Query("id_arr") String id_arr);

    /**
     * 我的兑换
     *
     * @param token
     * @param way
     * @return
     */
    @GET("/api/shop/myOrder")
    Observable<BaseJsonBean<List<MyExchangeModel>>> getMyExchangeInfo(@Header("token") String token, @Query("way") int way);

    /**
     * 兑换订单详情
     *
     * @param token
     * @param order_no
     * @return
     */
    @GET("/api/shop/orderDetail")
    Observable<BaseJsonBean<MyExchangeDetailModel>> getMyExchangeDetailInfo(@Header("token") String token,
                                                                            @Query("order_no") String order_no);

    /**
     * 确认收货
     *
     * @param token
     * @param order_no
     * @return
     */
    @GET("/api/shop/shouHuo")
    Observable<BaseJsonBean> confirmReceived(@Header("token") String token, @Query("order_no") String order_no);

    /**
     * 聊天举报理由
     *
     * @param token
     * @return
     */
    @GET("/api/chat/ChatUp")
    Observable<BaseJsonBean<List<LogoffModel>>> getTipOffData(@Header("token") String token);

    /**
     * 我的信用分
     *
     * @param token
     * @return
     */
    @GET("/api/other/xinFen")
    Observable<BaseJsonBean<CreditScoreModel>> getMyCreditScore(@Header("token") String token);

    /**
     * 获取注销理由
     *
     * @param token
     * @return
     */
    @GET("/api/my/delInfo")
    Observable<BaseJsonBean<List<LogoffModel>>> getLogoffOptions(@Header("token") String token);

    /**
     * 提交注销
     *
     * @param token
     * @param why_id
     * @param mobile
     * @param code
     * @return
     */
    @GET("/api/my/userDel")
    Observable<BaseJsonBean> commitLogoff(@Header("token") String token, @Query("id") int why_id,
                                          @Query("mobile") String mobile,
                                          @Query("code") String code);

    /**
     * 我的资料
     *
     * @param token
     * @return
     */
    @GET("/api/my/myInfo")
    Observable<BaseJsonBean<UserInfoBean>> getMyInfo(@Header("token") String token);

    /**
     * 我的资料
     *
     * @param token
     * @return
     */
    @GET("/api/my/myInfo")
    Observable<BaseJsonBean<MyInfoModel>> getUserInfo(@Header("token") String token);

    /**
     * 我的账号
     *
     * @param token
     * @return
     */
    @GET("/api/my/myHao")
    Observable<BaseJsonBean<AccountBean>> getMyAccount(@Header("token") String token);

    /**
     * 修改密码
     *
     * @param token
     * @param yun_pwd
     * @param new_pwd
     * @param new_pwd2
     * @return
     */
    @FormUrlEncoded
    @POST("/api/my/changePwd")
    Observable<BaseJsonBean> resetPassword(@Header("token") String token,
                                           @Field("yun_pwd") String yun_pwd,
                                           @Field("new_pwd") String new_pwd,
                                           @Field("new_pwd2") String new_pwd2);

    /**
     * 更换手机号
     *
     * @param token
     * @param mobile
     * @param code
     * @return
     */
    @GET("/api/my/updateMobile")
    Observable<BaseJsonBean> resetPhone(@Header("token") String token,
                                        @Query("mobile") String mobile,
                                        @Query("code") String code);

    /**
     * 分享码
     *
     * @param token
     * @return
     */
    @GET("/api/my/shareCode")
    Observable<CodeBean> shareCode(@Header("token") String token);

    /**
     * 我的花朵
     *
     * @param token
     * @return
     */
    @GET("/api/bang2/myFlower")
    Observable<BaseJsonBean<MyFlowerBean>> myFlower(@Header("token") String token);

    /**
     * 礼物记录
     */
    @GET("/api/look/giftBang")
    Observable<BaseJsonBean<GiftBangListModel>> giftBang(@Header("token") String token, @Query("id") String id);

    /**
     * 给动态送礼物
     *
     * @param type 2 不再提醒, 1 每次提醒
     */
    @GET("/api/look/sendGift")
    Observable<BaseBean> sendGiftToDynamic(@Header("token") String token, @Query("id") String id,
                                           @Query("look_id") String look_id, @Query("type") String type);

    /**
     * 编辑完成
     */
    @GET("/api/hua2/updateHua")
    Observable<BaseJsonBean> commitTopicEdit(@Header("token") String token,
                                             @Query("id") int id,
                                             @Query("say") String say,
                                             @Query("image") String image,
                                             @Query("back_image") String backImage);

    /**
     * 领取奖品（选择地址）
     */
    @GET("/api/hua/selectAddress")
    Observable<BaseJsonBean> takePrize(@Header("token") String token,
                                       @Query("id") int id,
                                       @Query("address_id") int address_id);

    /**
     * 领取虚拟奖品
     */
    @GET("/api/hua/lingGood")
    Observable<BaseJsonBean> takeVirtualPrize(@Header("token") String token, @Query("id") int id);

    /**
     * 确认收到奖品
     */
    @GET("/api/hua/isShou")
    Observable<BaseJsonBean> confirmReceivePrize(@Header("token") String token, @Query("id") int id);

    /**
     * 查看话题左侧分类
     */
    @GET("/api/hua/huaCate")
    Observable<BaseJsonBean<List<TopicRankModel>>> getTopicRank(@Header("token") String token);

    /**
     * 查看顶部推荐话题
     */
    @GET("/api/hua/topHua")
    Observable<BaseJsonBean<TopicHotTopModel>> getRankTopTopic(@Header("token") String token);

    /**
     * 获取话题搜索提示
     */
    @GET("/api/hua/weSou")
    Observable<BaseJsonBean<TopicSearchHintModel>> getTopicSearchHint(@Header("token") String token);

    /**
     * 送花
     *
     * @param token
     * @param id
     * @param num
     * @return
     */
    @GET("/api/bang/sendFlower")
    Observable<BaseJsonBean<BangFlowerNumBean>> sendFlower(@Header("token") String token, @Query("id") String id, @Query("num") String num);

    /**
     * 送花
     *
     * @param token
     * @param id    当前用户的编号
     * @param num
     * @return
     */
    @GET("/api/bang2/sendFlower")
    Observable<BaseJsonBean<FlowerNumLowBean>> sendFlower2(@Header("token") String token, @Query("id") String id, @Query("num") String num);

    /**
     * 送花记录
     *
     * @param token
     * @param id    当前用户的编号
     * @return
     */
    @GET("/api/bang/sendLog")
    Observable<BaseJsonBean<List<GiveRecordBean>>> sendLog(@Header("token") String token, @Query("id") String id);

    /**
     * 公国信息
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/bang2/bangUser")
    Observable<BaseJsonBean<BangVoteBean>> bangUser(@Header("token") String token, @Query("id") String id);

    /**
     * 榜单Banner
     *
     * @param token
     * @return
     */
    @GET("/api/bang/banner")
    Observable<BaseJsonBean<List<BangRollImageBean>>> bangBanner(@Header("token") String token);


    /**
     * 榜单分类
     *
     * @param token
     * @return
     */
    @GET("/api/bang/cate")
    Observable<BaseJsonBean<List<BangTypeBean>>> bangType(@Header("token") String token);

    /**
     * 公国排行榜
     *
     * @param token
     * @param type  分类ID
     * @return
     */
    @GET("/api/bang/cateList")
    Observable<BaseJsonBean<List<RankListBean>>> bangList(@Header("token") String token, @Query("id") String type);

    /**
     * 公国排行榜
     *
     * @param token
     * @param id    种类ID
     * @return
     */
    @GET("/api/bang/bangGui")
    Observable<BaseJsonBean<BangGuiBean>> bangGui(@Header("token") String token, @Query("id") String id);

    /**
     * 公国送花列表
     *
     * @param token
     * @param type
     * @return
     */
    @GET("/api/bang/tiList")
    Observable<BaseJsonBean<List<RankListBean>>> bangTList(@Header("token") String token, @Query("type") String type);

    /**
     * 公国送花列表-礼物列表
     *
     * @param token
     * @param type
     * @return
     */
    @GET("/api/bang/giftList")
    Observable<BaseJsonBean<List<RankListBean>>> bangGiftList(@Header("token") String token, @Query("type") String type);

    /**
     * @param token
     * @param id    排行榜ID
     * @return
     */
    @GET("/api/bang/bangDetail")
    Observable<BaseJsonBean<RankDetailBean>> bangDetail(@Header("token") String token, @Query("id") String id);

    /**
     * @param token
     * @param id
     * @return
     */
    @GET("/api/bang/shangHtml")
    Observable<BaseJsonBean<BangPartOneBean>> shangHtml(@Header("token") String token, @Query("id") String id);

    /**
     * @param token
     * @param type
     * @param page
     * @return
     */
    @GET("/api/bang/shangLog")
    Observable<BaseJsonBean<PageBean<BangPartThreeBean>>> shangLog(@Header("token") String token, @Query("id") String type,
                                                                   @Query("page") int page);

    /**
     * @param token
     * @param id    当前用户的编号
     * @return
     */
    @GET("/api/bang2/bangQian")
    Observable<BaseJsonBean<BangFlowerNumBean>> bangQian(@Header("token") String token, @Query("id") String id);

    /**
     * 花朵数量
     *
     * @param token
     * @return
     */
    @GET("/api/bang/FlowerNum")
    Observable<BaseJsonBean<List<BangPartTwoBean>>> flowerNum(@Header("token") String token);

    /**
     * 购买花朵
     *
     * @param token
     * @param num   花朵数量
     * @return
     */
    @GET("/api/bang2/buyFlower")
    Observable<BaseBean> buyFlower(@Header("token") String token, @Query("num") int num);

    /**
     * 历史位置
     *
     * @param token
     * @return
     */
    @GET("/api/look/areaLog")
    Observable<BaseJsonBean<List<HistoryPlaceModel>>> getHistoryPlaces(@Header("token") String token);

    /**
     * 获取个人主页公国列表
     */
    @GET("/api/bang/myBang")
    Observable<BaseJsonBean<List<UserPageBangBean>>> getUserPageBangs(@Header("token") String token, @Query("id") int user_id);

    /**
     * 关注单个用户
     *
     * @param token
     * @param user_id
     * @return
     */

    @GET("/api/index/guan")
    Observable<BaseJsonBean> apiFollowSomeone(@Header("token") String token, @Query("user_id") int user_id);

    /**
     * 关注用户
     *
     * @param token
     * @param user_id
     * @return
     */
    @FormUrlEncoded
    @POST("/api/index/guan")
    Observable<BaseBean> guan(@Header("token") String token, @Field("user_id") String user_id);

    /**
     * 关注与被关注
     *
     * @param token
     * @param type
     * @return
     */
    @GET("/api/other/myGuan")
    Observable<BaseJsonBean<List<AttentionModel>>> getAttentionList(@Header("token") String token, @Query("type") int type);

    /**
     * 关注与被关注（搜索）
     */
    @GET("/api/other/myGuan")
    Observable<BaseJsonBean<List<AttentionModel>>> getAttentionList(@Header("token") String token,
                                                                    @Query("type") int type,
                                                                    @Query("kw") String keyword);

    /**
     * 获取自己话题列表
     *
     * @param token
     * @return
     */
    @GET("/api/hua2/myHua")
    Observable<BaseJsonBean<List<MyTopicModel>>> getMyTopicList(@Header("token") String token);

    /**
     * 获取我的中奖情况
     *
     * @param token
     * @return
     */
    @GET("/api/hua/myJiang")
    Observable<BaseJsonBean<List<PrizeRecordModel>>> getMyPrize(@Header("token") String token);

    /**
     * 获取中奖记录
     *
     * @param token
     * @return
     */
    @GET("/api/hua/jiangLog")
    Observable<BaseJsonBean<List<PrizeRecordModel>>> getPrizeRecord(@Header("token") String token);

    /**
     * 绑定邀请码
     *
     * @param token
     * @param shen_id
     * @param school_id
     * @param share_code
     * @return
     */

    @GET("/api/common/addShen")
    Observable<BaseBean> addShen(@Header("token") String token, @Query("shen_id") String shen_id,
                                 @Query("school_id") String school_id,
                                 @Query("share_code") String share_code);

    /**
     * 获取搜索话题列表
     *
     * @param token
     * @param kw
     * @return
     */
    @GET("/api/hua/souHua")
    Observable<BaseJsonBean<List<TopicSearchModel>>> searchTopic(@Header("token") String token, @Query("kw") String kw);


    /**
     * 话题排行列表
     *
     * @param token
     * @param id
     * @return
     */

    @GET("/api/hua/huaList")
    Observable<BaseJsonBean<List<TopicHotModel>>> getTopicRankList(@Header("token") String token, @Query("id") int id);


    /**
     * 陪练列表
     *
     * @param token
     * @param type
     * @return
     */
    @GET("/api/play/playerList")
    Observable<BaseJsonBean<List<PlayerModel>>> getPlayerList(@Header("token") String token, @Query("type") int type);


    /**
     * 关注的话题列表
     *
     * @param token
     * @return
     */

    @GET("/api/hua/huaGuan")
    Observable<BaseJsonBean<List<TopicAttentionModel>>> getTopicAttentionList(@Header("token") String token);

    /**
     * 查看话题的分类表
     *
     * @param token
     * @return
     */
    @GET("/api/hua/leftType")
    Observable<BaseJsonBean<List<TopicCategoryModel>>> getTopicCategory(@Header("token") String token);

    /**
     * 话题热搜列表
     *
     * @param token
     * @return
     */
    @GET("/api/hua/hotSou")
    Observable<BaseJsonBean<List<TopicHotModel>>> getTopicHomeHotList(@Header("token") String token);

    /**
     * 获取Banner图列表
     *
     * @param token
     * @return
     */
    @GET("/api/hua/banner")
    Observable<BaseJsonBean<List<com.brilario.shejiao.topic.model.BannerModel>>> getTopicBanner(@Header("token") String token);

    /**
     * 获取首页下方动态列表
     *
     * @param token
     * @param page
     * @return
     */
    @GET("/api/hua/underHua")
    Observable<BaseJsonBean<PageBean<MomentModel>>> getTopicHomeMoment(@Header("token") String token,
                                                                       @Query("page") int page);

    /**
     * 获取话题详情页信息
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/hua/huaDetail")
    Observable<BaseJsonBean<TopicDetailModel>> getTopicDetail(@Header("token") String token, @Query("id") int id);

    /**
     * 获取话题详情页心情列表
     *
     * @param token
     * @param id
     * @param type
     * @param page
     * @return
     */
    @GET("/api/hua/huaLook")
    Observable<BaseJsonBean<PageBean<MomentModel>>> getTopicDetailMomentList(@Header("token") String token,
                                                                             @Query("id") int id,
                                                                             @Query("type") int type,
                                                                             @Query("page") int page);

    /**
     * 获取可选择的话题二级分类列表
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/hua/typeHua")
    Observable<BaseJsonBean<List<TopicSearchModel>>> getTopicOfCategory(@Header("token") String token,
                                                                        @Query("id") int id);

    /**
     * 获取中奖名单
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/hua/luckPeople")
    Observable<BaseJsonBean<PrizeModel>> getTopicPrizeList(@Header("token") String token,
                                                           @Query("id") int id);

    /**
     * 通知后台增加话题阅读量
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/hua/huaRead")
    Observable<BaseJsonBean> notifyTopicReadNum(@Header("token") String token,
                                                @Query("id") int id);

    /**
     * 获取领奖地址输入框引导内容
     *
     * @param token
     * @return
     */
    @GET("/api/hua/lingInfo")
    Observable<BaseJsonBean<String>> getTopicAddressInputHint(@Header("token") String token);

    /**
     * 关注/取消关注话题
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/hua/guanHua")
    Observable<BaseJsonBean> followTopic(@Header("token") String token,
                                         @Query("id") int id);

    /**
     * 零钱规则
     * @return
     */
    @GET("/api/cnt/fenGui")
    Observable<BaseJsonBean<RichTextBean>> getCoinRule();

    /**
     * 话题二级页面的顶部话题订阅
     *
     * @param token
     * @return
     */
    @GET("/api/hua3/huaTypeMy")
    Observable<BaseJsonBean<List<TopicHotModel>>> getTopicChannelOfMine(@Header("token") String token);

    /**
     * 弹出话题选择搜索
     *
     * @param token
     * @param kw
     * @return
     */
    @GET("/api/hua3/huaType")
    Observable<BaseJsonBean<List<SelectTopicCategoryModel>>> getTopicCategoryForNewTopic(@Header("token") String token, @Query("kw") String kw);

    /**
     * 推荐的话题频道
     *
     * @param token
     * @return
     */
    @GET("/api/hua3/huaTypeTui")
    Observable<BaseJsonBean<List<TopicHotModel>>> getTopicChannelOfMore(@Header("token") String token);

    /**
     * 添加话题频道
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/hua3/addTui")
    Observable<BaseJsonBean> addTopicChannel(@Header("token") String token, @Query("id") int id);

    /**
     * 通过某个话题频道获取动态列表
     *
     * @param token
     * @param type_id
     * @param page
     * @return
     */
    @GET("/api/hua3/huaList")
    Observable<BaseJsonBean<PageBean<FindModel>>> getTopicMomentListByTopicChannel(@Header("token") String token,
                                                                                   @Query("type_id") int type_id,
                                                                                   @Query("page") int page);

    /**
     * 话题动态列表
     *
     * @param token
     * @param type
     * @param page
     * @return
     */
    @GET("/api/hua2/huaList")
    Observable<BaseJsonBean<PageBean<MomentModel>>> getTopicMomentList(@Header("token") String token,
                                                                       @Query("type") int type,
                                                                       @Query("page") int page);

    /**
     * 潮流话题动态列表
     *
     * @param token
     * @param page
     * @return
     */
    @GET("/api/hua2/huaListChao")
    Observable<BaseJsonBean<PageBean<FindModel>>> getTopicMomentListOfFashion(@Header("token") String token,
                                                                              @Query("page") int page);

    /**
     * 获取VIP价格
     *
     * @param token
     * @return
     */
    @GET("/api/vip/vipPrice")
    Observable<VipPriceBean> vipPrice(@Header("token") String token);

    /**
     * VIP购买记录
     *
     * @param token
     * @return
     */
    @GET("/api/vip/vipLog")
    Observable<BaseJsonBean<List<VipBuyRecordModel>>> getVipBuyRecord(@Header("token") String token);

    /**
     * 获取VIP规则
     *
     * @return
     */
    @GET("/api/cnt/vipGui")
    Observable<VIPRuleBean> vipGui();

    /**
     * VIP介绍
     *
     * @param token
     * @return
     */
    @GET("/api/cnt/vipCnt")
    Observable<VipCntBean> vipCnt(@Header("token") String token);

    /**
     * VIP介绍
     *
     * @return
     */
    @GET("/api/cnt/vipCnt")
    Observable<BaseJsonBean<VipIntroBean>> getVipIntro();

    /**
     * 用户协议
     *
     * @return
     */
    @GET("/api/cnt/xieYi")
    Observable<BaseJsonBean<RichTextBean>> getUserAgreement();

    /**
     * 隐私政策
     *
     * @return
     */
    @GET("/api/cnt/yinSi")
    Observable<BaseJsonBean<RichTextBean>> getPolicy();

    /**
     * 微信支付
     *
     * @param token
     * @param num
     * @return
     */
    @FormUrlEncoded
    @POST("/api/vip/payWx")
    Observable<WeiXinEntity> payWx(@Header("token") String token, @Field("num") String num);

    /**
     * 支付宝支付
     *
     * @param token
     * @param num
     * @return
     */
    @FormUrlEncoded
    @POST("/api/vip/payAli")
    Observable<ZhiFuEntity> buyVip(@Header("token") String token, @Field("num") String num);

    /**
     * 支付宝支付
     *
     * @param token
     * @param money
     * @return
     */
    @FormUrlEncoded
    @POST("/api/money/payAli")
    Observable<ZhiFuEntity> payAli(@Header("token") String token, @Field("money") String money);

    /**
     * 个人主页-标签
     *
     * @param token
     * @param user_id
     * @return
     */
    @GET("/api/index/taIndex1")
    Observable<BaseJsonBean<UserInfoModel>> getUserInfo(@Header("token") String token, @Query("user_id") int user_id);

    /**
     * 个人主页-心情
     *
     * @param token
     * @param user_id
     * @param page
     * @return
     */
    @GET("/api/index/taIndex2")
    Observable<BaseJsonBean<PageBean<MomentModel>>> getUserMoments(@Header("token") String token, @Query("user_id") int user_id,
                                                                   @Query("page") int page);

    /**
     * 用户动态列表
     *
     * @param token
     * @param user_id
     * @param type
     * @param page
     * @return
     */
    @GET("/api/index/lookList")
    Observable<BaseJsonBean<PageBean<MomentModel>>> getUserMomentList(@Header("token") String token,
                                                                      @Query("user_id") int user_id,
                                                                      @Query("type") int type,
                                                                      @Query("page") int page);

    /**
     * 举报用户
     *
     * @param token
     * @param user_id
     * @return
     */
    @GET("/api/index/userUp")
    Observable<BaseJsonBean> tipOffUser(@Header("token") String token, @Query("user_id") int user_id);

    /**
     * 陪练主页信息
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/play/playerIndex")
    Observable<BaseJsonBean<PlayerHomeModel>> getPlayHomeInfo(@Header("token") String token, @Query("id") int id);

    /**
     * 陪练游戏列表
     *
     * @param token
     * @return
     */
    @GET("/api/play/game")
    Observable<BaseJsonBean<List<GameModel>>> getGameInfo(@Header("token") String token);

    /**
     * 陪练等级列表
     *
     * @param token
     * @param game_id
     * @return
     */
    @GET("/api/play/gameLevel")
    Observable<BaseJsonBean<List<GameModel>>> getGameLevel(@Header("token") String token, @Query("game_id") int game_id);

    /**
     * 动态置顶
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/index/lookTop")
    Observable<BaseJsonBean> setMomentTop(@Header("token") String token, @Query("id") int id);

    /**
     * 取消动态置顶
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/index/lookUnder")
    Observable<BaseJsonBean> cancelMomentTop(@Header("token") String token, @Query("id") int id);

    /**
     * 陪练-进行关注与取消
     *
     * @param token
     * @param user_id
     * @return
     */
    @GET("/api/play/guan")
    Observable<BaseJsonBean> setPlayerFollow(@Header("token") String token, @Query("id") int user_id);

    /**
     * 陪练-下单
     *
     * @param token
     * @param id
     * @param num
     * @param game_id
     * @return
     */
    @FormUrlEncoded
    @POST("/api/play/pay")
    Observable<BaseBean> playPay(@Header("token") String token, @Field("id") int id,
                                 @Field("num") int num, @Field("game_id") int game_id);

    /**
     * 陪练-申诉
     *
     * @param token
     * @param id
     * @param cnt
     * @param img_arr
     * @return
     */
    @GET("/api/play/playShen")
    Observable<BaseJsonBean> appeal(@Header("token") String token, @Query("id") int id,
                                    @Query("cnt") String cnt, @Query("img_arr") String img_arr);

    /**
     * 首页正在进行的陪练订单详情
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/play/orderDetail")
    Observable<BaseJsonBean<OrderDetailsItem>> orderDetail(@Header("token") String token, @Query("id") int id);

    /**
     * 陪练-接单
     *
     * @param token
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("/api/play/jieOrder")
    Observable<BaseBean> jieOrder(@Header("token") String token, @Field("id") int id);

    /**
     * 陪练-开始游戏
     *
     * @param token
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("/api/play/qvOrder")
    Observable<BaseBean> qvOrder(@Header("token") String token, @Field("id") int id);

    /**
     * 陪练-同意开始与不开始
     *
     * @param token
     * @param id
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("/api/play/userAgree")
    Observable<BaseBean> userAgree(@Header("token") String token, @Field("id") int id, @Field("type") int type);

    /**
     * 陪练订单记录
     *
     * @param token
     * @return
     */
    @GET("/api/play/playLog")
    Observable<BaseJsonBean<List<PlayOrderData>>> playLog(@Header("token") String token);

    /**
     * 陪练-确定完成
     *
     * @param token
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("/api/play/qvOrderEnd")
    Observable<BaseBean> qvOrderEnd(@Header("token") String token, @Field("id") String id);

    /**
     * 陪练-完全结束订单
     *
     * @param token
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("/api/play/endOrder")
    Observable<BaseBean> endOrder(@Header("token") String token, @Field("id") int id);

    /**
     * 陪练-接单者同意
     *
     * @param token
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("/api/play/playEndEnd")
    Observable<BaseBean> playEndEnd(@Header("token") String token, @Field("id") int id);

    /**
     * 陪练安全协议
     *
     * @return
     */
    @GET("/api/cnt/playCnt")
    Observable<BaseJsonBean<RichTextBean>> getPlayRules();

    /**
     * 陪练 进入信息编辑页，获取信息
     *
     * @param token
     * @return
     */
    @GET("/api/play2/updateInfo")
    Observable<BaseJsonBean<PlayerInfo2Bean>> getPlayerInfoAtModify(@Header("token") String token);

    /**
     * 陪练 进入录入信息内容，获取信息
     *
     * @param token
     * @return
     */
    @GET("/api/play2/playerHead")
    Observable<BaseJsonBean<PlayerInfoBean>> getPlayerInfoAtRecord(@Header("token") String token);


    /**
     * 陪练 提交陪练信息内容
     *
     * @param token
     * @return
     */
    @GET("/api/play2/playerUpdate")
    Observable<BaseJsonBean> commitPlayerUpdate(@Header("token") String token, @Query("photo1") String photo1,
                                                @Query("photo_arr") String photo_arr, @Query("fw_content1") String fw_content1,
                                                @Query("fw_content2") String fw_content2);

    /**
     * 检查版本更新
     */
    @GET("/api/common/checkUpdate")
    Observable<BaseJsonBean<VersionBean>> checkUpdate(@Header("token") String token,
                                                      @Query("system_type") int systemType,
                                                      @Query("version") String version);

    /**
     * 活动详情
     */
    @GET("/api/active/detail")
    Observable<RegistereDetailsData> activeDetail(@Header("token") String token, @Query("id") String id);

    /**
     * 分享前检查
     */
    @GET("/api/look/beforeShare")
    Observable<BaseJsonBean> checkBeforeShare(@Header("token") String token);


    /**
     * 消息数量
     *
     * @param token
     * @return
     */
    @GET("/api/look/msgNum")
    Observable<BaseJsonBean<MessageCountModel>> getMessageCount(@Header("token") String token);

    /**
     * 获取通知消息
     *
     * @param token
     * @return
     */
    @GET("/api/look/tongZhi")
    Observable<BaseJsonBean<List<MessageNotifyModel>>> getMessageNotify(@Header("token") String token);

    /**
     * 获取互动消息
     *
     * @param token
     * @return
     */
    @GET("/api/look/huDong")
    Observable<BaseJsonBean<List<MessageInteractModel>>> getMessageInteract(@Header("token") String token);

    /**
     * 全部已读
     *
     * @param token
     * @return
     */
    @GET("/api/look/msgClear")
    Observable<BaseJsonBean> setMessageReadYet(@Header("token") String token);

    /**
     * 全部已读
     *
     * @param token
     * @return
     */
    @GET("/api/look/clearAll")
    Observable<BaseJsonBean> setMessageAllReadYet(@Header("token") String token);

    /**
     * 清空数量
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/look/clearNum")
    Observable<BaseJsonBean> clearNum(@Header("token") String token, @Query("id") int id);

    /**
     * 加入黑名单
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/other/addBlack")
    Observable<BaseJsonBean> addToBlacklist(@Header("token") String token, @Query("id") int id);

    /**
     * 解除黑名单
     *
     * @param token
     * @param id
     */
    @GET("/api/other/delBlack")
    Observable<BaseJsonBean> removeFromBlacklist(@Header("token") String token, @Query("id") int id);

    /**
     * 设置不让他看动态
     *
     * @param token
     * @param id
     * @return
     */
    @GET("/api/other/notSee")
    Observable<BaseJsonBean> setInvisibleToUser(@Header("token") String token, @Query("id") int id);

    /**
     * 设置给他看动态
     *
     * @return
     */
    @GET("/api/other/canSee")
    Observable<BaseJsonBean> setVisibleToUser(@Header("token") String token, @Query("id") int id);

    /**
     * 陪练搜索接口
     */
    @GET("/api/play/souPlayer")
    Observable<BaseJsonBean<List<PlayerModel>>> getPlayerList(@Header("token") String token, @QueryMap Map<String, Object> map);
}
