package com.wellebex.webgmu;

/**
 * 页面加载完成后注入的脚本。JS调用原生统一走cordova.exec(ok, fail, "LightJSBridge", "前缀.方法", [参数])，
 * 服务名与res/xml/config.xml中LightJSBridgePlugin注册的名字一致。
 */
public class JSFileConstants {

	/**
	 * cordova对象：按Cordova 3.x桥协议（gap_init取密钥，_cordovaNative.exec或prompt("gap:")调用，
	 * 回包以"长度 消息"打包，后续回包由原生以javascript:cordova.callbackFromNative(..)推送）
	 */
	public static final String HybridAPIJS = """
		(function(){
		if(window.cordova)return;
		var secret=-1,seq=0,cbs={},ready=false,add=document.addEventListener;
		function one(m){
		  var c=m.charAt(0);
		  if(c=='J'){eval(m.slice(1));return;}
		  var a=m.indexOf(' '),b=m.indexOf(' ',a+1),p=m.slice(b+1),t=p.charAt(0),v;
		  v=t=='s'?p.slice(1):t=='n'?+p.slice(1):t=='t'?true:t=='f'?false:t=='N'?null:JSON.parse(p);
		  cordova.callbackFromNative(m.slice(a+1,b),c=='S',+m.slice(2,a),[v],m.charAt(1)=='1');
		}
		function run(s){
		  while(s&&s!='*'){var i=s.indexOf(' '),n=+s.slice(0,i);one(s.substr(i+1,n));s=s.slice(i+1+n);}
		}
		window.cordova={
		  exec:function(ok,fail,service,action,args){
		    if(secret<0)secret=+prompt('','gap_init:1');
		    var id=service+(++seq),a=JSON.stringify(args||[]);
		    if(ok||fail)cbs[id]={ok:ok,fail:fail};
		    run(window._cordovaNative?_cordovaNative.exec(secret,service,action,id,a)
		      :prompt(a,'gap:'+JSON.stringify([secret,service,action,id])));
		  },
		  callbackFromNative:function(id,ok,status,args,keep){
		    var cb=cbs[id],f=cb&&(ok?cb.ok:cb.fail);
		    if(!keep)delete cbs[id];
		    if(f)f.apply(null,args);
		  },
		  fireDocumentEvent:function(type,data){
		    var e=document.createEvent('Events');e.initEvent(type,false,false);
		    for(var k in data)e[k]=data[k];
		    if(type=='deviceready')ready=true;
		    document.dispatchEvent(e);
		  }
		};
		document.addEventListener=function(type,f,c){
		  if(type=='backbutton')cordova.exec(null,null,'App','overrideBackbutton',[true]);
		  if(type=='deviceready'&&ready)setTimeout(f,0);
		  add.call(document,type,f,c);
		};
		setTimeout(function(){cordova.fireDocumentEvent('deviceready');},0);
		})();
		""";

	/**
	 * LightJSBridge对象：LightJSBridge.call(action, params, callback)调用原生接口，callback收到整个回包
	 * {info:{error_code..}, data}；原生回调的事件（onPageAppear等）默认以同名document事件分发，
	 * 页面可事先定义同名方法替换；pageShouldBack返回'false'时原生不返回；定义了onPulldownRefresh(done)时
	 * 下拉刷新交给页面处理
	 */
	public static final String lightJS = """
		(function(){
		var B=window.LightJSBridge=window.LightJSBridge||{};
		B.call=B.call||function(action,params,cb){
		  cordova.exec(cb,cb,'LightJSBridge',action,[params||{}]);
		};
		B.pageShouldBack=B.pageShouldBack||function(){return 'true';};
		B.showConsole=B.showConsole||function(logs){
		  for(var i=0;i<logs.length;i++){
		    var d=document.createElement('div');d.className=logs[i].level;
		    d.textContent='['+logs[i].level+'] '+logs[i].log;document.body.appendChild(d);
		  }
		};
		['onPageAppear','onPageDisappear','onAppResume','onAppJump','onScreenShot'].forEach(function(n){
		  B[n]=B[n]||function(data){cordova.fireDocumentEvent(n,{data:data});};
		});
		document.addEventListener('deviceready',function(){
		  if(window.callnativemethod)callnativemethod.deviceready('true');
		});
		})();
		""";

	/**
	 * 长按图片：交给native.imageAction（分享、保存、识别二维码）
	 */
	public static final String imageLongPress = """
		(function(){
		var t;
		document.addEventListener('touchstart',function(e){
		  var el=e.target;clearTimeout(t);
		  if(el.tagName=='IMG')t=setTimeout(function(){LightJSBridge.call('native.imageAction',{image:el.src});},800);
		},true);
		['touchend','touchmove','touchcancel'].forEach(function(n){
		  document.addEventListener(n,function(){clearTimeout(t);},true);
		});
		})();
		""";

	/**
	 * 页面console输出同时交给console.log接口记入调试控制台；console.nativeLog(level, log)直接记录
	 */
	public static final String Console = """
		(function(){
		if(console.nativeLog)return;
		console.nativeLog=function(level,log){
		  cordova.exec(null,null,'LightJSBridge','console.log',[{level:level,log:String(log)}]);
		};
		[['log','INFO'],['info','INFO'],['debug','DEBUG'],['warn','WARN'],['error','ERROR']].forEach(function(p){
		  var f=console[p[0]];
		  console[p[0]]=function(){
		    console.nativeLog(p[1],Array.prototype.join.call(arguments,' '));
		    if(f)f.apply(console,arguments);
		  };
		});
		})();
		""";
}
