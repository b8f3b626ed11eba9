package com.android.mfin2012;

import java.util.ArrayList;
import java.util.List;

public class Data extends DB_Struct {

    /**
     * Table and Table1 both use this db, so they only work after NewData or NewTest has opened it.
     */
    DB_Base db = new DB_Base();
    Data_Table Table = new Data_Table(db);
    Data_Table Table1 = new Data_Table(db);
    /**
     * Debit and credit totals from the last Rep_Profit_num call.
     */
    double j_this = 0;
    double d_this = 0;

//生成数据表
public void CreateFin_Tables(DB_Base DB1) {
    List<String> lst = new ArrayList<String>();

    //固定资产折旧
        lst.add("I_NO Char(16)");
        lst.add("I_DATE Date");
        lst.add("I_PERIOD Float");
        lst.add("I_DEP Float");
        DB1.CreateTable("ASDEP", lst);
        lst.clear();

    //客户管理-固定资产数据表
        lst.add("I_NO String(16)");
        lst.add("I_NAME String(40)");
        lst.add("I_KMNO String(16)");
        lst.add("I_TYPE String(16)");
        lst.add("I_NOTE String(30)");
        lst.add("I_APP Var");
        lst.add("I_DEPT String(16)");
        lst.add("I_MADE String(30)");
        lst.add("I_INDATE DateTime");
        lst.add("I_BGDATE DateTime");
        lst.add("I_EDDATE DateTime");
        lst.add("I_YEARS Float");
        lst.add("I_WORKS Float");
        lst.add("I_ORGVALUES Float");
        lst.add("I_PRELEFT Float");
        lst.add("I_PRECLEAR Float");
        lst.add("I_CLEARFEE Float");
        lst.add("I_METHOD String(16)");
        lst.add("I_CLEARIN Float");
        lst.add("I_DEP Float");
        lst.add("I_BIGMOD Var");
        lst.add("I_PZYEAR Float");
        lst.add("I_PZMONTH Float");
        lst.add("I_PZH Float");
        lst.add("I_PZTAG Float");
        lst.add("I_FEEKMNO String(16)");
        lst.add("I_BGDEP Float");
        lst.add("I_YWORKS Float");//已使用期间数
        lst.add("I_USED String(1)");
        lst.add("I_NETVALUE Float");
        lst.add("I_CLEARREC Var");
        DB1.CreateTable("ASSET", lst);
        lst.clear();
        //客户管理-固定资产部门档案数据表
        lst.add("I_NAME String(20)");
        DB1.CreateTable("ASSETM", lst);
        lst.clear();
        //银行信息
        lst.add("I_BANK String(30)"); //开户银行
        lst.add("I_BANKNO String(30)"); //卡号
        lst.add("I_KMNO String(16)"); //科目编号
        lst.add("I_MEM String(60)"); //备注
        DB1.CreateTable("BANKACC", lst);
        lst.clear();
        //银行账
        lst.add("I_PERIOD Float");
        lst.add("I_DATE DateTime");
        lst.add("I_MEM String(30)");
        lst.add("I_KMNO String(16)");
        lst.add("I_MODE String(16)"); //结算方式类型
        lst.add("I_MODENO String(16)"); //结算方式(票号)
        lst.add("I_J Float"); //借方金额
        lst.add("I_D Float"); //贷方金额
        lst.add("I_L Float"); //余额
        lst.add("I_SNO Float"); //顺序号
        DB1.CreateTable("BANKL", lst);
        lst.clear();
        //基础信息
        lst.add("I_NAME String(30)");
        lst.add("I_NOTE Var"); //内容
        DB1.CreateTable("Base1", lst);
        lst.clear();
        //账表结转
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_KMNO String(16)"); //料目编号
        lst.add("I_JALL Float"); //借方发生额
        lst.add("I_DALL Float"); //贷方发生额
        lst.add("I_JD String(2)"); //借贷
        lst.add("I_L Float"); //余额
        lst.add("I_WB Float"); //外币金额
        lst.add("I_NUM Float"); //数量
        DB1.CreateTable("Bg", lst);
        lst.clear();
        //内部档案-客户资料
        lst.add("I_NO String(16)"); //编号
        lst.add("I_NAME String(40)"); //名称
        lst.add("I_MAN String(14)"); //法人代表
        lst.add("I_ADDR String(50)"); //地址
        lst.add("I_POST String(10)"); //邮编
        lst.add("I_TEL String(30)"); //电话
        lst.add("I_FAX String(30)"); //传真
        lst.add("I_MAIL String(30)"); //E-mail
        lst.add("I_BANKNAME String(40)"); //银行账户名称
        lst.add("I_BANK String(40)"); //开户银行
        lst.add("I_BANKNO String(30)"); //帐号
        lst.add("I_MEM String(50)"); //备注
        lst.add("I_USED String(1)"); //是否打开
        DB1.CreateTable("Client", lst);
        lst.clear();
        //凭证数据
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_DATE DateTime"); //日期
        lst.add("I_MEM String(40)"); //摘要
        lst.add("I_MEM1 String(40)"); //内部摘要
        lst.add("I_J Float"); //借方
        lst.add("I_D Float"); //贷方
        lst.add("I_L Float"); //余额
        lst.add("I_MAKE String(8)"); //制单人
        lst.add("I_CHK String(8)"); //审核人
        lst.add("I_REC String(8)"); //记帐人
        lst.add("I_ID Integer"); //辅助核算
        lst.add("I_KMNO String(16)"); //料目编号
        lst.add("I_TYPE String(100)"); //辅助核算类型
        DB1.CreateTable("Cn", lst);
        lst.clear();
        //账表结转
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_L Float"); //金额
        lst.add("I_TYPE String(100)"); //辅助核算类型
        lst.add("I_J Float"); //借方
        lst.add("I_D Float"); //贷方
        DB1.CreateTable("Cnbg", lst);
        lst.clear();
        //货币信息
        lst.add("I_NO String(6)"); //编号
        lst.add("I_NAME String(10)"); //名称
        lst.add("I_X Float"); //汇率
        lst.add("I_MODE String(1)"); //系数计算法
        lst.add("I_USED String(1)"); //是否打开
        DB1.CreateTable("Currency", lst);
        lst.clear();
        //内部档案-部门档案
        lst.add("I_NO String(16)"); //编号
        lst.add("I_NAME String(20)"); //名称
        lst.add("I_USED String(1)"); //是否打开
        DB1.CreateTable("Dept", lst);
        lst.clear();
        //内部档案-人员档案
        lst.add("I_NO String(16)"); //员工号
        lst.add("I_NAME String(16)"); //姓名
        lst.add("I_GENDER String(2)"); //性别
        lst.add("I_BORN String(14)"); //出生日期
        lst.add("I_DEPT String(12)"); //部门
        lst.add("I_FROM String(30)"); //籍贯
        lst.add("I_FOLK String(10)"); //民族
        lst.add("I_MARRIED String(10)"); //婚姻状况
        lst.add("I_RANK String(12)"); //职称/称职务
        lst.add("I_SCHOOL String(40)"); //毕业学校
        lst.add("I_GDATE String(14)"); //毕业日期
        lst.add("I_EDU String(12)"); //学历
        lst.add("I_SPE String(40)"); //专业
        lst.add("I_INDATE String(14)"); //参加工作日期
        lst.add("I_ID String(20)"); //身份证号
        lst.add("I_ADDR String(50)"); //家庭住址
        lst.add("I_TEL String(30)"); //联系电话
        lst.add("I_BANKNO String(30)"); //卡号
        lst.add("I_USED String(1)"); //是否打开
        DB1.CreateTable("Employee", lst);
        lst.clear();
        //流量项目
        lst.add("I_NO String(8)"); //编号
        lst.add("I_NAME String(60)"); //名称
        DB1.CreateTable("FlowItem", lst);
        lst.clear();
        //Memo
        lst.add("I_MEM String(40)"); //备注
        lst.add("I_SNO Float"); //顺序号
        DB1.CreateTable("Memo", lst);
        lst.clear();
        //摘要关联科目
        lst.add("I_MEM String(40)"); //备注
        lst.add("I_KM String(120)"); //关联科目
        DB1.CreateTable("MemoKM", lst);
        lst.clear();
        //结算方式
        lst.add("I_NAME String(16)"); //名称
        DB1.CreateTable("Mode", lst);
        //登录用户
        lst.clear();
        // The extra words "key" and "sec" are passed to CreateTable as part of the column text.
        lst.add("I_NAME String(12) key"); //名称
        lst.add("I_MIMA String(12) sec"); //密码
        lst.add("I_POWER String(50)"); //权限

        DB1.CreateTable("MyUser", lst);
        lst.clear();
        //期间档案
        lst.add("I_YEAR Float"); //年份
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_MODIFY String(1)"); //是否修改固定资产
        DB1.CreateTable("Period", lst);
        lst.clear();
        //工程项目
        lst.add("I_NO String(16)"); //项目编号
        lst.add("I_NAME String(40)"); //项目名称
        lst.add("I_MEM Memo(600)"); //备注
        lst.add("I_USED String(1)"); //是否打开
        DB1.CreateTable("Projt", lst);
        lst.clear();

        //凭证分录
        lst.add("I_TYPE String(10)"); //单类，凭证-PZ，核对-VOU，
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_SNO Float"); //顺序号
        lst.add("I_KMNO String(16)"); //料目编号
        lst.add("I_MEM String(40)"); //摘要
        lst.add("I_J Float"); //借方
        lst.add("I_D Float"); //贷方
        lst.add("I_WB Float"); //外币金额
        lst.add("I_X Float"); //汇率
        lst.add("I_CLI String(15)"); //客户
        lst.add("I_MODE String(16)"); //结算方式
        lst.add("I_MODENO String(16)"); //结算票号
        lst.add("I_WARENO String(15)"); //商品
        lst.add("I_NUM Float"); //数量
        lst.add("I_PRICE Float"); //单价
        lst.add("I_ASSETNO String(15)"); //资产名称
        lst.add("I_DEPTNO String(10)"); //部门
        lst.add("I_PROJNO String(15)"); //工程项目
        lst.add("I_EMPNO String(10)"); //人员
        lst.add("I_PZH Integer"); //凭证号
        DB1.CreateTable("Pz", lst);
        lst.clear();
        //凭证抬头
        lst.add("I_TYPE String(10)"); //单类，凭证-PZ，核对-VOU，
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_DATE DateTime"); //日期
        lst.add("I_APP Float"); //张数
        lst.add("I_MAKE String(8)"); //制单人
        lst.add("I_CHK String(8)"); //审核人
        lst.add("I_REC String(8)"); //记帐人
        lst.add("I_MEM String(10)"); //附注
        lst.add("I_OUT String(8)"); //出纳
        lst.add("I_MANAGE String(8)");
        lst.add("I_PZH Integer"); //凭证号
        DB1.CreateTable("Pzh", lst);
        lst.clear();
        //系统设置表
        lst.add("I_ITEM String(16)"); //条目名称
        lst.add("I_DATA String(1)"); //数据类型
        lst.add("I_PRT String(1)");
        lst.add("I_SNO Float"); //顺序号
        DB1.CreateTable("SITEMS", lst);
        lst.clear();


        //科目表
        lst.add("I_KMNO String(16)"); //料目编号
        lst.add("I_KMNAME String(60)"); //料目名称
        lst.add("I_KM String(120)"); //科目
        lst.add("I_MX String(4)"); //明细科目
        lst.add("I_JD String(2)"); //借贷方向
        lst.add("I_ZB String(4)");
        lst.add("I_BLWB String(1)"); //外币核算
        lst.add("I_WB String(6)"); //外币名称
        lst.add("I_BLWL String(1)"); //数量核算
        lst.add("I_BLMODE String(1)"); //结算方式
        lst.add("I_BLNUM String(1)"); //单位核算
        lst.add("I_UNIT String(8)"); //单位名称
        lst.add("I_BLZC String(1)"); //辅助资产
        lst.add("I_BLDEPT String(1)"); //部门核算
        lst.add("I_BLPROJ String(1)"); //工程项目
        lst.add("I_BLEMP String(1)"); //人员辅助
        lst.add("I_BLSYS String(1)"); //现金流量
        lst.add("I_USED String(1)"); //是否打开
        DB1.CreateTable("Subject", lst);
        lst.clear();

        lst.add("I_PERIOD Float"); //期间
        lst.add("I_DATE DateTime"); //日期
        lst.add("I_MEM String(30)"); //摘要
        lst.add("I_KMNO String(16)"); //料目编号
        lst.add("I_MODE String(16)"); //结算方式
        lst.add("I_MODENO String(16)"); //结算票号
        lst.add("I_J Float"); //借方金额
        lst.add("I_D Float"); //贷方金额
        lst.add("I_L Float"); //余额
        lst.add("I_BANK String(6)"); //银行编号
        lst.add("I_SNO Float"); //顺序号
        DB1.CreateTable("Usen", lst);
        lst.clear();

        //商品信息
        lst.add("I_NO String(16)"); //商品编号
        lst.add("I_NAME String(40)"); //名称
        lst.add("I_NOTE String(40)"); //备注
        lst.add("I_UNIT String(10)"); //单位
        lst.add("I_USED String(1)"); //是否打开
        DB1.CreateTable("Ware", lst);
        lst.clear();

        lst.add("I_PERIOD Float"); //期间
        lst.add("I_NO String(16)"); //编号
        lst.add("I_JD String(2)");
        lst.add("I_L Float"); //余额
        DB1.CreateTable("Wl", lst);
        lst.clear();
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_NO String(16)"); //编号
        lst.add("I_num Float"); //数量
        lst.add("I_price Float"); //单价
        lst.add("I_L Float"); //余额
        DB1.CreateTable("WareBg", lst);
        lst.clear();
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_NO String(16)"); //编号
        lst.add("I_JD String(2)");
        lst.add("I_L Float"); //余额
        DB1.CreateTable("DeptBg", lst);
        lst.clear();
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_NO String(16)"); //编号
        lst.add("I_JD String(2)");
        lst.add("I_L Float"); //余额
        DB1.CreateTable("EmpBg", lst);
        lst.clear();
        lst.add("I_PERIOD Float"); //期间
        lst.add("I_NO String(16)"); //编号
        lst.add("I_JD String(2)");
        lst.add("I_L Float"); //余额
        DB1.CreateTable("ProjBg", lst);
    }

    // Copies "F=" (tab-separated field names) / "V=" (tab-separated values) lines from an asset file into a table
    public void NewData_Copy_Subject(String tablename, String ResName) {
        List<String> lst = new ArrayList<String>();
        String ss = W_cli.getFromAssets(ResName);
        TextToList(ss, lst);

        Table.Open(tablename);
        String ss1 = "";
        int nn = 0;
        String ssf = "";
        String ssn = "";
        String ssv = "";
        int ii = 0;
        // Lines read as "name=value". "F=" sets the column list for the "V=" lines after it, each
        // "V=" line appends one row, and "G=" or any other name is skipped. A "V=" line before any
        // "F=" line appends an empty row, because nn is still 0.
        while (ii < lst.size()) {
            ss1 = lst.get(ii);
            ssn = Str_Left("=", ss1);
            ssv = Str_Right("=", ss1);
            if (!ssn.equalsIgnoreCase("G")) {
                if (ssn.equalsIgnoreCase("F")) {
                    ssf = ssv;
                    nn = TabStrCols(ssf);
                } else
                if (ssn.equalsIgnoreCase("V")) {
                    Table.Append();
                    // Values are matched to the field names by tab position, so a value past the
                    // last "F=" column is never written. Example: F=i_kmno\ti_km with
                    // V=1001\tCash\tX sets i_kmno=1001 and i_km=Cash, and drops X.
                    for (int jj = 0; jj < nn; jj++) {
                        ss1 = TabStr(ssf, jj);
                        ss = TabStr(ssv, jj);
                        Table.SetV(ss1, ss);
                    }
                }
            }
            ii = ii + 1;
        }
    }

    /**
     * Appends one row to Tab, with the whole asset text in i_note. Tab must already be open on a
     * table that has i_name and i_note, which here is Base1.
     */
    public void NewData_Copy_Report(Data_Table Tab, String RepName, String ResName) {
        String ss = W_cli.getFromAssets(ResName);
        Tab.Append();
        Tab.SetV("i_name", RepName);
        Tab.SetV("i_note", ss);
    }

    /**
     * Unlike NewData, this does not check whether dbfile exists before creating the tables.
     */
    public String NewTest(String dbfile) {
        db.OpenDB(dbfile);
        CreateFin_Tables(db);
        return "";
    }

    //建立新的空帐套
        public String NewData(String dbfile, String para) {
        List<String> lst = new ArrayList<String>();
        String op_name = "";
        String op_pass = "";
        String kmg0 = "";
        String kmg1 = "";
        String kmg2 = "";
        String kmg3 = "";
        String kmg4 = "";
        String kmg5 = "";
        String MoneyCode = "";
        String MoneyName = "";
        String SYS_User = "";
        String OnePz = "1";
        String NewRuler = "0";
        String bg_year = "";
        String bg_mon = "";

        // Only a new file is set up. If dbfile already exists, nothing is opened and the message
        // text is returned instead of "OK".
        if (!W_cli.fileIsExists(dbfile)) {
            //#region 创建账表数据表
            TextToList(para, lst);
            db.OpenDB(dbfile);
            // All tables must be created before the first Table.Open below.
            CreateFin_Tables(db);
            //结算方式
            Table.Open("mode");
            Table.Append();
            Table.SetV("i_name", "现金");
            Table.Append();
            Table.SetV("i_name", "支票");
            Table.Append();
            Table.SetV("i_name", "电汇");
            //摘要
            Table.Open("memo");
            Table.Append();
            Table.SetV("i_mem", "收款");
            Table.Append();
            Table.SetV("i_mem", "付款");
            Table.Append();
            Table.SetV("i_mem", "管理费用");
            Table.Append();
            Table.SetV("i_mem", "结转本期损益");
            Table.Append();
            Table.SetV("i_mem", "报销差旅费");
            Table.Append();
            Table.SetV("i_mem", "付工资");
            Table.Append();
            Table.SetV("i_mem", "结转工资费用");

            String ss = "";
            String ssn = "";
            String ssv = "";
            // para holds "name=value" lines, and unknown names are ignored. When a name is
            // missing, its value stays "" except OnePz and NewRuler, which keep "1" and "0".
            for (int ii = 0; ii < lst.size(); ii++) {
                ss = lst.get(ii);
                ssn = Str_Left("=", ss);
                ssv = Str_Right("=", ss);
                if (str_EQ(ssn, "Op_Name"))
                    op_name = ssv;
                else if (str_EQ(ssn, "Op_Pass"))
                    op_pass = ssv;
                else if (str_EQ(ssn, "bg_year"))
                    bg_year = ssv;
                else if (str_EQ(ssn, "bg_mon"))
                    bg_mon = ssv;
                else if (str_EQ(ssn, "KM_Grade0"))
                    kmg0 = ssv;
                else if (str_EQ(ssn, "KM_Grade1"))
                    kmg1 = ssv;
                else if (str_EQ(ssn, "KM_Grade2"))
                    kmg2 = ssv;
                else if (str_EQ(ssn, "KM_Grade3"))
                    kmg3 = ssv;
                else if (str_EQ(ssn, "KM_Grade4"))
                    kmg4 = ssv;
                else if (str_EQ(ssn, "KM_Grade5"))
                    kmg5 = ssv;
                else if (str_EQ(ssn, "User"))
                    SYS_User = ssv;
                else if (str_EQ(ssn, "MoneyCode"))
                    MoneyCode = ssv;
                else if (str_EQ(ssn, "MoneyName"))
                    MoneyName = ssv;
                else if (str_EQ(ssn, "OnePz"))
                    OnePz = ssv;
                else if (str_EQ(ssn, "NewRuler"))
                    NewRuler = ssv;
            }

            //期间设置
            Table.Open("period");
            Table.Append();
            Table.SetV("i_year", bg_year);
            Table.SetV("i_period", bg_mon);

            ss = "1";
            ss += "=" + bg_year;
            ss += "," + bg_mon;
            ss += "=0";

            //用户权限
            Table.Open("MyUser");
            Table.Append();
            Table.SetV("i_name", op_name);
            Table.SetV("i_mima", op_pass);
            // The first operator gets all ten power flags set.
            Table.SetV("i_power", "1111111111");

            //建账信息
            ss = "";
            // These keys are written as KMGrade0..5 and OnePZ, not the KM_Grade0..5 and OnePz
            // spellings read from para. Code that reads this Base1 note must use the spellings
            // written here.
            ss += "User=" + SYS_User + "\r\n";
            ss += "KMGrade0=" + kmg0 + "\r\n";
            ss += "KMGrade1=" + kmg1 + "\r\n";
            ss += "KMGrade2=" + kmg2 + "\r\n";
            ss += "KMGrade3=" + kmg3 + "\r\n";
            ss += "KMGrade4=" + kmg4 + "\r\n";
            ss += "KMGrade5=" + kmg5 + "\r\n";
            ss += "OnePZ=" + OnePz + "\r\n";
            ss += "NewRuler=" + NewRuler + "\r\n";
            ss += "MoneyCode=" + MoneyCode + "\r\n";
            ss += "MoneyName=" + MoneyName + "\r\n";

            //建账信息
            Table.Open("Base1");
            Table.Append();
            Table.SetV("i_name", "建帐信息");
            Table.SetV("i_note", ss);

            //#endregion
            //#region 初始化账表数据
            //科目-基础科目
            NewData_Copy_Subject("subject", "d_subject1.txt");
            //流量-固定科目
            NewData_Copy_Subject("flowitem", "d_flowitem1.txt");
            //报表
            Table.Open("Base1");
            NewData_Copy_Report(Table, "资产负债表", "d_zcfz1.txt");
            NewData_Copy_Report(Table, "损益表", "d_sy1.txt");
            NewData_Copy_Report(Table, "现金流量表", "d_xjll1.txt");
            NewData_Copy_Report(Table, "利润分配表", "d_lrfp1.txt");
            NewData_Copy_Report(Table, "财务状况变动表", "d_cwzk1.txt");
            //#endregion
            return "OK";
        } else
            return "文件已经存在";
    }

    /**
     * Writes its result to the fields j_this and d_this, not to a return value, and resets both to
     * 0 first. Callers must read them right after the call. It uses Table1 so that a scan running
     * on Table is not moved.
     */
    public void Rep_Profit_num (int period, String kmno) {
        List<String> lst = new ArrayList<String>();
        lst.add("i_period=" + i_s(period));
        lst.add("i_kmno=" + kmno);
        j_this = 0;
        d_this = 0;
        Table1.Open("bg");
        // The opening balance from bg goes on one side only. A "贷" row puts its balance, negated,
        // into d_this, and any other row puts it into j_this. Example: i_l=100 with "贷" gives
        // d_this=-100 before the pz rows are added.
        if (Table1.Locate(lst)) {
            if (Table1.GetV("i_jd").equalsIgnoreCase("贷")) {
                d_this = -Table1.GetN("i_l");
            } else {
                j_this = Table1.GetN("i_l");
            }
        }
        // Every pz row with the same period and subject is added on top of the opening balance.
        // Example: from d_this=-100, pz rows with i_d 30 and 20 leave d_this at -50.
        Table1.Open("pz");
        boolean bl = Table1.Locate(lst);
        while (bl) {
            j_this += Table1.GetN("i_j");
            d_this += Table1.GetN("i_d");
            bl = Table1.LocateNext(lst);
        }
    }

    /**
     * Returns one header line with the columns i_kmno, i_km, i_jd and i_l, then one "V=" line per
     * reported subject.
     */
    public String Rep_Profit(String SYS_NewRuler, String period) {
        List<String> lst = new ArrayList<String>();
        String ss = "i_kmno\ti_km\ti_jd\ti_l";
        lst.add("F=" + ss);

        String hss = "";
        if (SYS_NewRuler.equalsIgnoreCase("1"))
            hss = "6";
        else
            hss = "5";


        Table.Open("subject");
        while (!Table.Eof()) {
            String kmno = Table.GetV("i_kmno");
            // Only subjects whose code starts with "6" (when SYS_NewRuler is "1") or "5"
            // (otherwise) are reported.
            if (SubStr(kmno, 0, 1).equalsIgnoreCase(hss)) {
                String km = Table.GetV("i_km");
                String ssjd = Table.GetV("i_jd");
                // Subjects with an empty i_km are skipped without computing their amounts.
                if (!km.equals("")) {
                    Rep_Profit_num (vi(period), kmno);
                    j_this = myR (j_this);
                    d_this = myR (d_this);
                    // Both sides go through myR before the comparison, and a subject is left out
                    // only when the two values myR returns are equal.
                    if (j_this != d_this) {
                        ss = kmno + "\t" + km + "\t" + ssjd;
                        // A "借" subject reports debit minus credit, and any other direction
                        // reports credit minus debit. Example: j_this=300 and d_this=120 give 180
                        // for "借" and -120 otherwise.
                        if (ssjd.equalsIgnoreCase("借")) {
                            ss += "\t" + DoubleToStr (j_this - d_this);
                        } else {
                            ss += "\t" + DoubleToStr (d_this - j_this);
                        }
                        lst.add("V=" + ss);
                    }
                }
            }
            Table.Next();
        }
        // The result uses the same "F="/"V=" text layout that NewData_Copy_Subject reads.
        return ListToText (lst);
    }


}
