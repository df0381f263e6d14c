/*
 * Shows the user registration agreement as formatted, two-tone text under a title bar with a back
 * button. onCreate inflates the layout, hands the activity to ActivityStackControlUtil, sets up
 * the top bar, and builds one long HTML string. Html.fromHtml turns that string into styled text
 * for a single TextView. Both top-bar buttons use the activity as their click listener, so taps
 * arrive in onClick. onClick lets BaseActivity handle the tap first, then closes the screen if it
 * was the back button. The agreement text lives only in code, so changing a clause means editing
 * the string literals in onCreate.
 */
package com.example.didihelp.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.didihelp.R;
import com.example.didihelp.util.ActivityStackControlUtil;

/**
 * Screen that shows the agreement. It depends on BaseActivity for the click listener type used by
 * setOnClickListener(this), for the onClick it overrides and for exitActivity. Changing
 * BaseActivity's signatures would break the wiring here.
 */
public class AgreementActivity extends BaseActivity{
	/**
	 * Set once in onCreate from a string resource. It is not changed anywhere else in this class,
	 * so the title stays fixed while the screen is open.
	 */
	private TextView mTitleTextView;// 标题
	/**
	 * The only view whose click closes this screen. It is matched by its id, top_back_button, in
	 * onClick.
	 */
	private ImageView mBackButton;// 返回按钮
	/**
	 * Found and given a listener like the back button, but hidden at once in onCreate. It has no
	 * case of its own in onClick.
	 */
	private Button mOtherButton;// 更多按钮
	private WebView webView;
	/**
	 * Holds the rendered agreement. It is assigned in onCreate and only read there, when the
	 * parsed HTML is set on it.
	 */
	private TextView mContentTextview;
	
	/**
	 * Does all of the setup in one pass: layout, activity registration, top bar, then the content.
	 * The whole HTML string is rebuilt each time onCreate runs, including when Android recreates
	 * the activity after a configuration change such as rotation. Because of that, the text always
	 * matches the current resources.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires the superclass onCreate to be called. Calling it first also lets
		// BaseActivity finish its own setup before any views are looked up.
		super.onCreate(savedInstanceState);
		// Must come before every findViewById below. Without an inflated layout those lookups
		// return null, and the next setText or setOnClickListener call would throw a
		// NullPointerException.
		setContentView(R.layout.activity_agreement);
		
		//全局缓存活动表
		ActivityStackControlUtil.add(this);
		
		// The cast assumes top_title_text is a TextView in activity_agreement. A different widget
		// type there would throw a ClassCastException at this line, before the screen is drawn.
		mTitleTextView = (TextView) findViewById(R.id.top_title_text);
		// Reads the title through Resources, so the localized value for the current configuration
		// is used.
		mTitleTextView.setText(getResources().getString(R.string.agreement));
		// The back control is looked up as an ImageView, not a Button. Any view can take a click
		// listener, so it still reports taps to onClick.
		mBackButton = (ImageView) findViewById(R.id.top_back_button);
		mOtherButton = (Button) findViewById(R.id.top_other_button);
		// Passing the activity itself sends taps on both top-bar controls into onClick below.
		// There they are told apart only by view id.
		mBackButton.setOnClickListener(this);
		mOtherButton.setOnClickListener(this);
		// GONE removes the button from layout and from touch handling. The listener set just above
		// therefore never fires on this screen unless something makes the button visible again. If
		// it were shown, its taps would fall to the default branch in onClick.
		mOtherButton.setVisibility(View.GONE);
		
		// The string built next alternates two colors. Section headings and clause markers (such
		// as 1.1, A or (1)) use text_black, while clause bodies use text_black_middle. Each line
		// ends with a br tag, because plain newlines in HTML source would not become line breaks.
		// Each color comes from getColor as an int and is pasted into the font tag as a decimal
		// number. For example, opaque black 0xFF000000 becomes -16777216, since the alpha byte
		// sets the sign bit. To add a clause, copy one marker-and-body pair and keep both font
		// tags closed; an unclosed font tag lets its color run on into the following text.
		mContentTextview = (TextView) findViewById(R.id.content_textview);
		
		//内容
		String content = 
				"<font color="+getResources().getColor(R.color.text_black)+">"
				+ "\t\t注册协议（以下简称“本协议”）系用户因使用速达通平台的各项服务而与速达通平台订立的正式的、完整的协议。用户在速达通平台注册，即表示接受本协议的所有条件和条款。用户部分或全部不接受本协议条款的，不得使用速达通平台。<br>"
				+ "\t\t用户与速达通平台签订的书面合同与本协议不一致的，以书面合同为准。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">第1条 定义</font><br>"
				//条款
				+ "<font color="+getResources().getColor(R.color.text_black)+">1.1\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+"> 速达通平台，是包括但不限于域名为“sudatong.example”的Web站点和名称为“速达通微信公众平台”及“速达通”手机终端软件的合称，是为用户提供账户信息管理，代取/代买/代送信息发布与查询、代取/代买/代送交易撮合与处理、订单查询与管理、定价建议与咨询、代取/代买/代送费用代收代垫与代付、争议调解等互联网信息服务和在线交易处理服务的网络平台。"
				+ "速达通平台并不直接参与用户与跑男之间的代取/代买/代送交易，双方因代取/代买/代送合同履行发生争议的，应当根据合同相对性原则自行协商处理或寻求速达通平台调解争议。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">1.2\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">跑男，是指速达通平台的代取/代买/代送服务的实际承运人。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">1.3\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户，是指在速达通平台发布代取/代买/代送服务需求的，在速达通代取/代买/代送平台显示为代取/代买/代送订单需求方的，具有向货物接受人销售代取/代买/代送货物的个人、组织或机构。"
				+ "本协议项下，特指已经登录或下载速达通平台，并自愿申请注册，有此需求的用户。"
				+ "用户应当根据速达通平台业务规则及订单信息，向依约完成订单的跑男支付报酬。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">1.4\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">代取/代买/代送订单，是指用户通过速达通平台发布的，在速达通平台显示的代取/代买/代送服务要约信息"
				+ "（包括但不限于用户信息、代取/代买/代送货物、代取/代买/代送地址、收货人信息及代取/代买/代送费用等），跑男一旦通过点击或确认的方式承诺代取/代买/代送订单的，代取/代买/代送合同即为生效。"
				+ "订单作为跑男与用户的代取/代买/代送合同，是双方权利义务的证明文件；双方线下达成交易条件（例如代收货款、附条件代取/代买/代送等）的，各自自行保留相应的证据。</font><br>"
				//标题
				+ "<font color="+getResources().getColor(R.color.text_black)+">第2条 服务条款的确认和接受</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">2.1\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">您应当在使用速达通平台的服务之前认真阅读全部条款内容。如您对条款有任何疑问的，应向速达通咨询。"
				+ "但无论您事实上是否在使用速达通平台的服务之前认真阅读了本条款内容，只要您使用速达通平台的服务，则本条款即对您产生约束，届时您不应以未阅读本条款的内容或者未获得速达通对您问询的解答等理由，主张本条款无效，或要求撤销本条款。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">2.2\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户必须完全同意所有服务条款并完成注册程序，才能成为速达通的注册用户。在您按照注册页面提示填写信息、阅读并同意本条款并完成全部注册程序后或以其他速达通允许的方式实际使用速达通平台的服务时，您即受本条款的约束。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">2.3\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户须确认，在完成注册程序或以其他速达通允许的方式实际使用速达通平台的服务时，应当是具备相应民事行为能力的自然人、法人或其他组织。如果不具备前述主体资格（如用户在18周岁以下），只能在父母或监护人的监护参与下才能使用速达通创建或接受任务事项，且用户及其监护人应承担因此而导致的一切后果；速达通有权注销该用户的账户。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">2.4\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">当您在线下提供或接受服务的同时，您也承认了您拥有相应的权利能力和行为能力。您对提供或接受的任务事项的真实性、合法性负责，并能够独立承担法律责任。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">2.5\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户确认：本协议条款是处理双方权利义务的当然约定依据，除非违反国家强制性法律，否则始终有效。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">2.6\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">速达通保留在中华人民共和国法律允许的范围内独自决定拒绝服务、关闭用户账户或取消任务事项的权利。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">2.7\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">本协议内容包括协议正文及所有速达通已经发布的或将来可能发布的各类规则。所有规则为本协议不可分割的组成部分，与协议正文具有同等法律效力。除另行明确声明外，任何速达通及其关联公司提供的服务（以下称为速达通平台的服务）均受本协议约束。您承诺接受并遵守本协议的约定。如果您不同意本协议的约定，您应立即停止注册程序或停止使用速达通平台的服务。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">2.8\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">速达通有权根据国家法律法规的更新、产品和服务规则的调整需要不时地制订、修改本协议或各类规则，并以网站公示的方式进行公示。如您继续使用速达通平台的服务的，即表示您接受经修订的协议和规则。</font><br>"
				//标题
				+ "<font color="+getResources().getColor(R.color.text_black)+">第3条 服务简介</font><br>"
				//条款
				+ "<font color="+getResources().getColor(R.color.text_black)+">3.1\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户在完全同意本协议条款及本信息服务平台规定的情况下，方才可以使用本信息服务平台的相关服务。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">3.2\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">速达通提供的服务为：搭建、提供及维护信息发布；为平台注册用户（信息发布方和接收方）提供信息中介和管理服务，并设计、开发信息服务产品，形成参考价格。具体包括：</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">A\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">平台注册用户可以以信息发布方的身份通过速达通平台上创建、发布任务事项信息，也申请注册成为跑男（详见跑男注册协议）后，作为信息接收方选择接受任务事项信息并完成任务事项。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">B\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">若作为信息接收方的跑男同意为创建、发布任务事项信息的用户提供服务，则自跑男在速达通平台上勾选接受该任务事项。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">C\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">接受任务事项的跑男在向发布、创建任务事项信息的平台用户提供实际服务之前，双方均有权单方放弃任务事项；但速达通有权根据平台注册用户放弃任务事项的情况，降低该用户相应的网站信用评级。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">3.3\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">信息发布方必须自行准备如下设备和承担如下开支：</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">A\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">上网设备，包括并不限于手机、电脑或者其他上网终端、调制解调器及其他必备的上网装置；</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">B\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">上网开支，包括并不限于网络接入费、上网设备租用费、手机流量费等。</font><br>"
				//标题
				+ "<font color="+getResources().getColor(R.color.text_black)+">第4条 用户信息</font><br>"
				//条款
				+ "<font color="+getResources().getColor(R.color.text_black)+">4.1\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户应自行诚信向速达通平台提供注册资料，用户保证其提供的注册资料真实、准确、完整、合法有效。用户注册资料如有变动的，应及时更新其注册资料。如果用户提供的注册资料不合法、不真实、不准确、不详尽的，需承担因此引起的相应责任及后果，并且速达通保留终止其使用速达通各项服务的权利。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">4.2\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户在通过速达通平台进行在线发布任务事项信息等活动时，涉及用户真实姓名/名称、履行地址、联系电话等隐私信息的，速达通将予以严格保密，除非得到用户的授权或法律法规、本条款另有规（约）定外，速达通不会向外界披露用户隐私信息。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">4.3\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户注册成功后，将产生用户名和密码等账户信息，您可以根据速达通平台的规定改变您的密码。用户应谨慎合理的保存、使用其用户名和密码并对通过您的账户和密码实施的所有行为、活动及事件负全责。用户若发现任何不当使用用户账号或存在安全漏洞等其他可能危及用户账户安全的情况，应当立即以有效方式通知速达通，要求速达通暂停相关服务，并向公安机关报案。您理解速达通对您的请求采取行动需要合理时间，速达通对在采取行动前已经产生的后果（包括但不限于您的任何损失）不承担任何责任。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">4.4\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">速达通或速达通指定的区域管理公司对该区域内速达通平台的运营进行监管。区管公司对在服务过程中了解到的其他用户的信息依照《中华人民共和国合同法》及相关协议的规定承担保密义务。跑男只有在勾选“接受”任务事项后才能够看到信息发布方的详细信息。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">4.5\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户同意：速达通拥有通过邮件、短信、电话等形式，向在本平台注册的会员、区管公司、跑男发送告知信息的权利。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">4.6\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户不得将在本平台注册获得的账户借（租）给他人使用，否则用户应承担由此产生的全部责任，并与实际使用人承担连带责任。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">4.7\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户同意：速达通有权使用用户的注册信息、用户名、密码等信息，登陆进入用户的注册账户，进行证据保全，包括但不限于公证、见证等。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">4.8\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户知悉并认可：速达通可能会与第三方合作向用户提供相关的网络服务，在此情况下，如该第三方同意承担与速达通同等的保护用户隐私的责任，则速达通有权将用户的注册资料等提供给该第三方。另外，在不透露单个用户隐私资料的前提下，速达通有权对整个用户数据库进行分析并对用户数据库进行商业上的利用。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">4.9\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">您了解并同意，速达通有权应政府部门（包括司法及行政部门）的要求，向其提供您在速达通平台填写的注册信息和发布纪录等必要信息。</font><br>"
				//标题
				+ "<font color="+getResources().getColor(R.color.text_black)+">第5条 责任范围与责任限制（重要）</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">5.1\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户个人明确同意对网络服务的使用承担风险。速达通对此不作任何类型的担保，不论是明确的或隐含的。包括但不限于：不担保服务一定能满足用户的要求，也不担保服务不会受中断，对服务的及时性，安全性，出错发生都不作担保；对在速达通上以及相关产品得到的任何服务或交易进程，不作担保；对平台服务所涉及的技术及信息的有效性、准确性、正确性、可靠性、稳定性、完整性和及时性不作出任何承诺和保证；不担保平台服务的适用性、没有错误或疏漏、持续性、准确性、可靠性或适用于某一特定用途。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">5.2\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户理解并接受：速达通平台作为信息发布、服务平台，无法控制每一任务事项所涉及的物品的质量、安全或合法性，任务事项内容的真实性或准确性，以及任务事项所涉各方履行任务事项的能力。您应自行谨慎判断确定相关信息的真实性、合法性和有效性，并自行承担因此产生的责任与损失。任何信息资料(下载或通过速达通会员服务取得)，取决于用户自己并由其承担系统受损或资料丢失的所有风险和责任。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">5.3\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">除非法律法规明确要求，或出现以下情况，否则，速达通没有义务对所有用户的信息数据、服务信息、任务发布行为以及与任务事项有关的其它事项进行事先审查：</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(1)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">速达通有合理的理由认为特定会员及具体任务事项可能存在重大违法或违约情形。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(2)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">速达通有合理的理由认为用户在速达通平台的行为涉嫌违法或不当。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">5.4\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户了解并同意，速达通不对因下述情况而导致的任何损害赔偿承担责任，包括但不限于利润、商誉、使用、数据等方面的损失或其它无形损失的损害赔偿：</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(1)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">使用或未能使用速达通平台的服务；</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(2)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">第三方未经批准地使用用户的账户或更改用户的数据；</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(3)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">通过速达通平台的服务购买或获取任何商品、样品、数据、信息等行为或替代行为产生的费用及损失；</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(4)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户对速达通平台的服务的误解；</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(5)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">任何非因速达通的原因而引起的与速达通平台的服务有关的其它损失。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">5.5\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">如因不可抗力或其他速达通无法控制的原因使速达通系统崩溃或无法正常使用导致网上交易无法完成或丢失有关的信息、记录等，速达通不承担责任。但是速达通会尽可能合理地协助处理善后事宜，并努力使客户免受经济损失。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">5.6\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户同意在发现速达通平台任何内容不符合法律规定，或不符合本用户协议条款规定的，有义务及时通知速达通。如果用户发现个人信息被盗用或者其他权利被侵害，请将此情况告知速达通并同时提供如下信息和材料：</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(1)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">侵犯您权利的信息的网址，编号或其他可以找到该信息的细节；</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(2)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">您的联系方式，包括联系人姓名，地址，电话号码和电子邮件；</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(3)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">您的身份证复印件、营业执照等其他相关资料。经审查得到证实的，我们将及时删除相关信息。我们仅接受邮寄、电子邮件或传真方式的书面侵权通知。情况紧急的，您可以通过客服电话先行告知，我们会视情况采取相应措施。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">5.7\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户应当严格遵守本协议及速达通发布的其他协议条款、活动规则，因用户违反协议或规则的行为给第三方、或速达通造成损失的，用户应当承担全部责任。</font><br>"
				//标题
				+ "<font color="+getResources().getColor(R.color.text_black)+">第6条 对用户信息的存储和限制</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">6.1\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">速达通平台不对用户所发布信息的删除或储存失败负责。速达通有判定用户的行为是否符合速达通电子协议的要求和精神的保留权利，如果用户违背了服务条款的规定，速达通有中断对其提供网络服务的权利。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">6.2\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户账户被注销后，速达通平台没有义务为其保留或向其披露其账户中的任何信息，也没有义务向用户或第三方转发任何用户未曾阅读或发送过的信息。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">6.3\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户理解并同意，与速达通平台的协议关系终止后，速达通平台仍享有下列权利：</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(1)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">继续保存用户未及时删除的注册信息及使用速达通平台的服务期间发布的所有信息的权利，直至法律规定的记录保存期满。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(2)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户在使用速达通平台的服务期间存在违法行为或违反本协议和/或规则的行为的，速达通平台仍可依据本协议向用户主张权利。</font><br>"
				//标题
				+ "<font color="+getResources().getColor(R.color.text_black)+">第7条 网络服务内容的所有权</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">7.1\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">速达通各项电子服务的所有权和运作权归速达通。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">7.2\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">速达通平台服务内容包括：文字、软件、声音、图片、录像、图表、广告中的全部内容，电子邮件的全部内容，速达通平台为用户提供的其他信息。所有这些内容受版权、商标、标签和其它财产权法律的保护。所以，用户只能在速达通平台和广告商授权下才能使用这些内容，而不能擅自复制、再造这些内容、或创造与内容有关的派生产品。速达通平台所有的文章版权归原文作者和速达通平台共同所有，任何人需要转载该等文章或信息，必须征得原文作者或速达通平台授权。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">7.3\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户接受本协议条款，即表明该用户将其在速达通平台发表的任何形式的信息的著作权或其他合法权利，包括并不限于：复制权、发行权、出租权、展览权、表演权、放映权、广播权、信息网络传播权、摄制权、改编权、翻译权、汇编权以及应当由著作权人享有的其他可转让权利无偿独家转让给速达通平台所有，同时表明该用户许可速达通平台有权就任何主体侵权而单独提起诉讼，并获得全部赔偿。本协议效力及于用户在速达通平台发布的任何受著作权法保护的作品内容，无论该内容形成于本协议签订前还是本协议签订后。同时，速达通平台保留删除站内各类不符合规定的信息而不通知用户的权利。</font><br>"
				//标题
				+ "<font color="+getResources().getColor(R.color.text_black)+">第8条 平台服务使用规范</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">8.1\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">用户无论是作为信息方发布方或接收方，须严格按照速达通平台提供、发布、更新的服务条款和业务规则执行。速达通平台不时发布的成文或非成文的业务规则，以及既成的交易模式或惯例，视为本协议的重要组成部分。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">8.2\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">在使用速达通平台服务过程中，用户承诺遵守以下约定：</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(1)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">在使用速达通平台的服务过程中实施的所有行为均遵守国家法律、法规等规范文件及速达通平台的各项规则的规定和要求，不违背社会公共利益或公共道德，不损害他人的合法权益，不违反本协议及相关规则。您如果违反前述承诺，产生任何法律后果的，您应以自己的名义独立承担所有的法律责任，并确保速达通平台免于因此产生任何损失。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(2)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">不发布国家禁止发布的信息（除非取得合法且足够的许可），不发布涉嫌侵犯他人知识产权或其它合法权益的信息，不发布违背社会公共利益或公共道德、公序良俗的信息，不发布其它涉嫌违法或违反本协议及各类规则的信息。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(3)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">不对速达通商户平台上的任何数据或信息作商业性利用，包括但不限于在未经速达通商户平台事先书面同意的情况下，以复制、传播等任何方式使用，或许可、泄露给任何第三方使用，或者为任何第三方使用提供便利，该等责任及于商户与速达通代取/代买/代送服务平台服务关系终止后三年。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(4)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">不使用任何装置、软件或例行程序干预或试图干预速达通商户平台的正常运作或正在速达通商户平台上进行的任何活动。商户不得采取任何将导致不合理的庞大数据负载加诸速达通商户平台网络设备的行动。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(5)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">不得发表、传送、传播、储存侵害他人知识产权、商业秘密权等合法权利的内容或包含病毒、木马、定时炸弹等可能对速达通服务系统造成伤害或影响其稳定性的内容。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(6)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">不得进行危害计算机网络安全的行为，包括但不限于：使用未经许可的数据或进入未经许可的服务器帐号；不得未经允许进入公众计算机网络或者他人计算机系统并删除、修改、增加存储信息；不得未经许可，企图探查、扫描、测试本平台系统或网络的弱点或其它实施破坏网络安全的行为；不得企图干涉、破坏本平台系统或手机APP的正常运行。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">8.3\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">商户理解并同意：</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(1)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">违反上述承诺时，速达通平台有权依据本协议的约定，做出相应处理或终止提供服务，且无须征得用户的同意或提前通知用户。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(2)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">根据相关法令的指定或者速达通平台服务规则的判断，用户的行为涉嫌违反法律法规的规定或违反本协议和/或规则的条款的，速达通平台有权采取相应措施，包括但不限于罚款、暂扣款项、直接屏蔽、删除侵权信息、降低信用值或直接停止提供服务，直至注销账户。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(3)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">对于用户在速达通平台上实施的行为，包括未在速达通平台上实施但已经对速达通平台及其用户产生影响的行为，速达通平台有权单方认定该行为的性质及是否构成对本协议和/或规则的违反，并据此采取相应的必要的处理措施。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(4)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">对于用户涉嫌违反承诺的行为对任意第三方造成损害的，用户均应当以自己的名义独立承担所有的法律责任，并应确保速达通平台免于承担因此产生的损失或增加的费用。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">(5)\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">如用户涉嫌违反有关法律或者本协议之规定，使速达通平台遭受任何损失，或受到任何第三方的索赔，或受到任何行政管理部门的处罚，用户应当赔偿速达通平台因此造成的损失及发生的费用，包括合理的律师费用。</font><br>"
				//标题
				+ "<font color="+getResources().getColor(R.color.text_black)+">第9条 法律管辖和适用</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">9.1\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">本条款的订立、执行和解释及争议的解决均应适用中国法律。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">9.2\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+"> 如双方就本条款内容或其执行发生任何争议，双方应尽力友好协商解决；协商不成时，任何一方均可向速达通平台所在地的人民法院提起诉讼。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">9.3\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">本协议所有条款的标题仅为阅读方便，本身并无实际涵义，不能作为本协议涵义解释的依据。</font><br>"
				+ "<font color="+getResources().getColor(R.color.text_black)+">9.4\t</font>"
				+ "<font color="+getResources().getColor(R.color.text_black_middle)+">本协议条款无论因何种原因部分无效或不可执行，其余条款仍有效，对双方具有约束力。</font><br>"
				;
		// Html.fromHtml parses the markup into a Spanned with color spans and line breaks. It is
		// set on the view in one call, so the user never sees a half-built agreement. The whole
		// text is parsed on the main thread during onCreate, so a much longer agreement would make
		// the screen slower to open.
		mContentTextview.setText(Html.fromHtml(content));
	}
	
	/**
	 * Receives taps from every view that uses this activity as its listener. On this screen those
	 * are the back and extra buttons wired in onCreate.
	 */
	@Override
	public void onClick(View v) {
		// Calls BaseActivity's onClick for every tap before the id check. The shared handling
		// there runs even for ids this switch ignores. Removing this call would skip that handling
		// for this screen only.
		super.onClick(v);
		// Picks the action by view id, so any further clickable view added to the layout needs its
		// own case here.
		switch (v.getId()) {
		// The back button's id from the shared top bar.
		case R.id.top_back_button:
			// Closing is delegated to BaseActivity's exitActivity, so this screen closes the same
			// way as other screens built on BaseActivity.
			exitActivity();
			break;

		// Covers every other id, including the hidden extra button. Such taps get only what
		// super.onClick did above.
		default:
			break;
		}
	}
}
