/*
 * Endpoint addresses for the server's PHP scripts, held as static final strings. Most are built by
 * appending a script name to appurl, so changing that base moves them all together. sendmess and
 * userload are written out in full on http and do not follow appurl. Names do not map one-to-one
 * to scripts: goodslist and sworderlist hold the same address, while login and xylogin, and
 * posthead and xyposthead, point to different scripts.
 */
package com.ly.util;

/**
 * Each field joins two string constants, so it is a compile-time constant that Java copies into
 * every class that reads it. After a change here, those classes must be recompiled, or they keep
 * the old address.
 */
public class NetInterface {
	
	
	/**
	 * 发送信息方法
	 */
	public final static String sendmess="http://www.shop-api.example/shanmao/interface/json_xy_add_message.php";
	/**
	 * 用户列表方法
	 */
	public final static String userload="http://www.shop-api.example/shanmao/interface/json_xy_user_load.php";
	
	/**
	 * The trailing slash is required, because every appended name starts without one; appurl +
	 * "json_index.php" gives ".../shanmao/interface/json_index.php". It uses https, while
	 * sendmess, userload and picurl use http, so changing the scheme here leaves those four
	 * untouched.
	 */
	public final static String appurl="https://www.shop-api.example/shanmao/interface/";
	/**
	 * Same host as appurl but one level higher, without the interface/ segment, and on http. No
	 * field in this class is derived from it, and because it ends in a slash, any path joined to
	 * it should not start with "/", or the result gets a double slash.
	 */
	public final static String picurl="http://www.shop-api.example/shanmao/";
	
	
	/**
	 * 首页
	 */
	public final static String shouye=appurl+"json_index.php";
	
	
	/**
	 * 添加评论
	 */
	public final static String addpunlun=appurl+"json_xy_add_pinlun.php";
	/**
	 * 消息列表
	 */
	public final static String messagelist=appurl+"json_xy_mymessage_load.php";
	/**
	 * 消息已读
	 */
	public final static String readmess=appurl+"json_xy_mymessage_read.php";
	/**
	 * 是否有新消息
	 */
	public final static String getmesscount=appurl+"json_xy_mymessage_count.php";
	/**
	 * 添加点击数
	 */
	public final static String AddClick=appurl+"json_xy_addgoods_click.php";
	/**
	 * 商圈列表
	 * */
	public final static String shangquanlisturl=appurl+"json_shangquan.php";
	/**
	 * 取消关注
	 */
	public final static String DelGuanZhu=appurl+"json_xy_myguanzhu_del.php";
	/**
	 * 取消收藏
	 */
	public final static String DelShouCan=appurl+"json_xy_myshoucan_del.php";
	/**
	 * 我的关注
	 */
	public final static String myGuanZhuList=appurl+"json_xy_myguanzhu_list.php";
	/**
	 * 我的收藏
	 */
	public final static String myShouCans=appurl+"json_xy_myshoucan_list.php";
	
	
	 /**************************积分接口*****************************************/
	/**
     * 签到列表
     */
    public final static String QianDaoList=appurl+"json_xy_qiandao_list.php";
    /**
     * 积分用户
     */
    public final static String Jifenuser=appurl+"json_xy_Jifenuser_list.php";
    /**
     * 热门用户
     */
    public final static String hotsuser=appurl+"json_xy_hotuser_list.php";
     /**
     * 签到用户
     */
    public final static String QianDaouser=appurl+"json_xy_QianDaouser_list.php";
    /**
     * 签到
     */
    public final static String QianDao=appurl+"json_xy_member_signin.php";
    /**
     * 关注
     */
    public final static String GuanZhuAdd=appurl+"json_xy_member_guanzhu.php";
    /**
     * 举报
     */
    public final static String AddJuBao=appurl+"json_xy_add_jubao.php";
	
	
	/**********************商品接口***********************************************************/
	 /**
	  * 搜索点击排行
	  */
	 public final static String paihan=appurl+"json_xy_search_paihan_list.php";
	
	/**
	  * 商品推荐加载列表
	  */
	  public final static String goodstypelist=appurl+"json_xy_goodstype.php";
	 
	 /**
	  * 商品推荐加载列表
	  */
	  public final static String goodstypelist_sub=appurl+"json_xy_goodstype_sub.php";
	  
	 /**
	  * 分享商品加载列表
	  */
	  public final static String goodslist=appurl+"json_xy_goods_load.php";
	 /**搜索商品
	  * */
	 public final static String goodSearchslist=appurl+"json_xy_goods_load_search.php";
	 
	/**
	  * 商品信息列表
	  */
	  public final static String goodslistuser=appurl+"json_xy_goods_load_user.php";
	 
	/**
	  * 商品信息详情1和评论
	  */
	  public final static String goodsDetilAndpinlun=appurl+"json_xy_goods_details1.php";
	 
	 /**
	  * 商品评论列表
	  */
	  public final static String goodspinlunlist=appurl+"json_xy_goods_pinlun_load.php";
	 
	/**
	  * 精选商品列表
	  */
	  public final static String goodjinxuan=appurl+"json_xy_goods_load_jinxuan.php";
	 
	/**
	  * 商品添加分类
	  */
	  public final static String goodstypeadd=appurl+"json_xy_goodstypeadd.php";
	
	/**
     * 分享我的商品列表
     */
     public final static String sworderlist=appurl+"json_xy_goods_load.php";
 	/**
     * 我喜欢的
     */
     public final static String sworderlist2=appurl+"json_xy_goods_load2.php";
	
	 
    /**
     * 兴趣商品列表
     */
     public final static String sworderlist3=appurl+"json_xy_goods_load3.php";
     
	 
    /**
     * 热门商品列表
     */
     public final static String sworderlist4=appurl+"json_xy_goods_load4.php";
     
    /**
     * 添加我的商品
     */
    public final static String addgoods=appurl+"json_xy_addgoods.php";
    
    /**
     * 删除我的商品
     */
    public final static String delgoods=appurl+"json_xy_delete_mygoods.php";
    
    /**
     * 获取所有商品分类
     */
    public final static String goodstypealllist=appurl+"json_xy_goodsalltype.php";
    
 
  /**
	 * 获取主界面一二级列表
	 */
	public final static String dbclassleft=appurl+"json_classify_L.php";
	/**
	 * Covered by the doc comment on dbclassleft above; the two addresses differ only in the
	 * script's suffix, L versus R.
	 */
	public final static String dbclassright=appurl+"json_classify_R.php";
	
  /************************用户接口部分****************************************************************************/
	/**
	  * 修改用户资料
	  */
	  public final static String editponse=appurl+"json_xy_edit_userdata.php";
	  
	/**
	  * 修改用户头像
	  */
	  public final static String xyposthead=appurl+"json_xyuseravatar.php";
	  
	/**
	  * 登陆
	  */
	  public final static String xylogin=appurl+"json_xy_userlogin.php";
	  
	/**
	  * 商品点赞
	  */
	  public final static String zangoods=appurl+"json_xy_good_like.php";
	  
	/**
	  * 添加我的收藏
	  */
	  public final static String ShouCangoods=appurl+"json_xy_good_shoucan_add.php";
	  
	/**
	 * 投诉反馈
	 */
	public final static String yijianfankui=appurl+"json_yijian.php";
	/**
	 * 摇一摇
	 */
	public final static String yaoyiyao=appurl+"json_yaoyiyao.php";
	/**
	 * 获取验证码
	 */
	public final static String yanzhengma=appurl+"industrySMSFindpass.php";
	/**
	 * 积分商城
	 */
	public final static String jfsc=appurl+"json_goods_integralStore.php";
	/**
	 * 积分兑换详情
	 */
	public final static String jfdhxiangqing=appurl+"json_integral_exchange.php";
	/**
	 * 积分兑换
	 */
	public final static String jifenduihuan=appurl+"json_integral_user.php";
	/**
	 * 积分明细
	 */
	public final static String jifenmingxi=appurl+"json_integral_detail.php";
	
	/**
	 * 注册短信
	 */
	public final static String zuceduanxin=appurl+"industrySMS.php";
	
	/**
	 * 商品评论接口
	 */
	public final static String addcomment=appurl+"json_addcomment.php";
	
	
	/**
	 * 更新用户名
	 */
	public final static String xiugaiyonghuming=appurl+"json_editusername.php";
	/**
	 * 登陆
	 */
	public final static String login=appurl+"json_userlogin.php";
	/**
	 * 注册
	 */
	public final static String register=appurl+"json_userreg.php";
	/**
	 * 更新头像
	 */
	public final static String posthead=appurl+"json_useravatar.php";
	/**
	 * 获取推荐省份列表
	 */
	public final static String provinces=appurl+"json_selectsheng.php";
	/**
	 * 获取根据id获取城市列表
	 */
	public final static String city=appurl+"json_selectshi.php";
	/**
	 * 获取根据id获取县列表
	 */
	public final static String county=appurl+"json_selectxian.php";
	/**
	 * 收货地址
	 */
	public final static String addressquery=appurl+"json_myaddress.php";
	/**
	 * 添加收获地址
	 */
	public final static String postaddress=appurl+"json_addaddress.php";
	/**
	 * 设置默认地址
	 */
	public final static String setmorendizhi=appurl+"json_editaddisfirst.php";
	/**
	 * 删除收货地址
	 */
	public final static String deleteaddress=appurl+"json_deladdress.php";
	/**
	 * 修改密码
	 */
	public final static String xiugaipassword=appurl+"json_editpassword.php";
	/**
	 * 更换手机号
	 */
	public final static String changephone=appurl+"json_editmobile.php";

	/**
	 * 设置支付密码
	 */
	public final static String setupzhifumima=appurl+"json_setpaypassword.php";
	/**
	 *
	 * 手机找回密码
	 */
	public final static String REGISTERFINDPASS_STRING = appurl+"json_userreg_finfpass.php";
	
	/************************首页接口*********************************************************************************/
	/**
	 * 推荐商家
	 */
	public final static String shanghuliebiao=appurl+"json_commercial.php";
	/**
	 * 推荐商家一级目录
	 */
	public final static String shanghuliebiaofirst=appurl+"json_comtype_all.php";
	
	/**
	 * 首页为好货分页接口
	 */
	public final static String allgoodsfist=appurl+"json_type_all.php";
	
	/**
	 * 商户详情
	 */
	public final static String shanghuxiangqing=appurl+"json_commerdetails.php";
	/**
	 * 商品列表
	 */
	public final static String allgoods=appurl+"json_goods_all.php";
	/**
	 * 今日推荐每日上新接口
	 */
	public final static String everyday=appurl+"json_goods_recommend_everyday.php";
	/**
	 * 立即抢购
	 */
	public final static String buynow=appurl+"json_goods_flashsale.php";
	/**
	 * 更多分类
	 * 二级目录接口
	 */
	public final static String moreclass=appurl+"json_goods_more.php";
	/**
	 * 商品详情
	 */
	public final static String pdxiangqing=appurl+"json_goods_details.php";
	/**
	 * 商品属性列表
	 */
	public final static String pdshuxinglist=appurl+"json_attrs.php";
	/**
	 * 热门搜索
	 */
	public final static String remensousuo=appurl+"json_goods_hot.php";
	
	/**
	 * 优惠券领取
	 */
	public final static String lqyhqurl=appurl+"json_addcoupon.php";
	/**
	 * 我的优惠券
	 */
	public final static String couponurl=appurl+"json_mycoupon.php";
	/**
	 * 所有优惠券
	 */
	public final static String allyouhuiquan=appurl+"json_coupon.php";
	/**
	 * 订单界面可用优惠券
	 */
	public final static String keshiyonguhq=appurl+"json_mycouponuse.php";
	/**
	 * 拼团
	 */
	public final static String bornbulkurl=appurl+"json_addgroupcoupon.php";
	/**
	 * 我的拼团
	 */
	public final static String mygroupbuy=appurl+"json_mygroupcoupon.php";
	
	/***************************充值接口****************************************/
	
	/**
	 * 上传订单号
	 */
	public final static String huoqudingdanhao=appurl+"json_chongzhinum.php";
	/**
	 * 充值记录
	 */
	public final static String chongzhijilu=appurl+"json_myflow.php";
	/**
	 * 消费记录
	 */
	public final static String shiyongjilu=appurl+"json_mypayflow.php";
    
    /**
     * 商品添加进收藏夹
     */
    public final static String addshoucang=appurl+"json_addcollect.php";
    /**
     * 删除收藏的商品
     */
    public final static String deleteshoucang=appurl+"json_delcollect.php";
    
    /**
	 * 我的收藏
	 */
	public final static String myshoucang=appurl+"json_mycollect.php";
    /**
	 * 商品评论
	 */
	public final static String xqplurl=appurl+"json_goodscomment.php";
	
    /**
	 * 创建订单
	 */
    public final static String creatorderurl=appurl+"json_orderpost.php";
	/**
	 * 订单详情
	 */
	public final static String orderxiangqing=appurl+"json_ordercontent.php";
	 
    /**
     * 删除订单
     */
   public final static String deleteorder=appurl+"json_delorder.php";
   /**
    * 退款
    */
   public final static String refundurl=appurl+"json_orderreturn.php";
   /**
    * 确认收货
    */
   public final static String querenshouhuo=appurl+"json_get.php";
   /**
    * 删除我的优惠券
    */
   public final static String deletequan=appurl+"json_delgroupcoupon.php";
   
   /**
    * 货到付款
    */
   public final static String huodaofukuanurl=appurl+"json_getpay.php";
   
  /**
    * 余额支付
    */
   public final static String yuezhifuurl=appurl+"json_zhanghupay.php";
   
   /**
    * 立即购买
    */
   public final static String lijigoumai=appurl+"json_orderinfo.php";
   
   /**
    * 消息列表接口
    */
   public final static String xiaoxituisongliebiao=appurl+"json_jgmessage.php";
   
   
   /**
    * 微信充值
    */
   public final static String wxcz=appurl+"json_xy_wxnotify.php";
   
   /**
    * 微信回调
    */
   public final static String wxhuidiao=appurl+"json_wxnotify.php";
   
   /**
    * 短信更换手机号
    */
   public final static String genghuanxinshouji = appurl+"json_sendsmsfornewphone.php";
   
   /**
    * 本地微信支付
    */
   public final static String wxzhifu = appurl+"wxpay00/native_notify.php";
   
  
}
