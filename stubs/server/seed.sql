-- Seed data of the stand-in company web service (stubs/server/server.py loads it into a fresh
-- SQLite database at every start). Dates are stored Gregorian 'yyyy/MM/dd', relative to the day the
-- server starts; the server answers them in the period's calendar (isMiladi 0: Solar Hijri).
--
-- FACTS FOR TESTS
-- Server address: 127.0.0.1:<port>, path segment "ws" (/ws/Service1.asmx).
-- Company code "1001" (ZoGetPeriodList CompanyId=1001), "شرکت پخش زرین", 021-88776655, guest user 900:
--   period 1  dbName "ZarinOnline"  online 1, colorType 1, isJson 0, isMiladi 0 (Solar Hijri dates),
--             isDecimal 0, categoryType 1, inquiryStock 1, streamCount 1, quickAddType 0, giftCalculate 1,
--             factorSms 1 (plain SendSms), catalogImagesFormat png, autoLogin 0, forgetPasswordState 1
--   period 2  dbName "ZarinOffline" online 0, colorType 2, isJson 0, isMiladi 1 (Gregorian dates),
--             isDecimal 1 (Kordi items layout), categoryType 2, inquiryStock 0, streamCount 0,
--             quickAddType 1, serviceNumberFactor 12 (SendSmsService), autoLogin 0, forgetPasswordState 0
-- Company code "2002" (one period, dbName "DemoGuest", online 1, colorType 1, isJson 1 (ZOGetKalaJson and
--   ZOGetCategoryJson), autoLogin 1: signs in as guest 900 automatically). Unknown codes ("9999"): no rows.
-- Catalogue, customers and lookups are the same for every period; factors, payments and the ledger are
--   the customer's in every period (stored with the dbName they were sent with).
--
-- Customers (login code / password / mobile (tell2) / group / ostan / credit / balance at start):
--   101 "علی رضایی"    1234  09121111111  group 1  Tehran(1)   credit 50000000  debtor 8094000
--   102 "سارا احمدی"   5678  09122222222  group 2  Isfahan(2)  credit 20000000  creditor -1149800
--   103 "رضا کریمی"    1111  09123333333  DEACTIVATED: ZOLogin answers -6
--   104 "مینا حسینی"   2222  09124444444  group 3  credit 1000000, balance 5000000: insertKalaToFactor -7
--   900 "مهمان" (guest) password "1", mobile "" ; visitorId of every customer: 7
--   Wrong password or unknown code: ZOLogin [0] = "0". ForgetPassword with an unknown mobile: -4.
-- Balances: getMoeinRemained = opening ledger rows + factors (payable) - payments (ZOInsertPayMent
--   MonHavaleh); getMoein rows [id 0.., date, desc, cost (signed), res (running)], date order; for 101 at
--   start: opening 2000000, factor 1001 6299500, payment -1500000, factor 1002 1294500 (recordNum N > 0:
--   the last N rows; purFactor 1: factor rows only).
-- Server factors: 1001 (101, confirmed state 2, lines kala 1 x12 + kala 3 x6, payable 6299500),
--   1002 (101, pending state 0, kala 5 x5), 1003 (102, state 2, kala 8 x12). New factors get ids from 1004
--   on, state 0; ZOGetFactorList leaves out the ids in BlockIdFactorSystem/BlockIdFactorMobile and gives
--   the delivery days sent with insertKalaToFactor (Delivery) after the contract's columns, as [11].
--   insertKalaToFactor: line count = kol * unit + joz (kol + joz when unit 0), offer = percent; the factor
--   payable is the client's factorPayable. getkalacount frozen = stock frozen + pending (state 0) lines.
-- Categories (3 levels): 1 نوشیدنی > 11 قهوه > 111 قهوه دانه, 112 قهوه فوری; 1 > 12 چای > 121, 122;
--   1 > 13 آبمیوه; 2 خوراکی > 21 شکلات, 22 بیسکویت; 3 بهداشتی > 31 شامپو, 32 صابون.
-- Products: 30 (kalaId 1..30), warehouses (anbar) 1 and 2; 38 kala x anbar rows.
--   1  اسپرسو 250g  cat 111, unit 12 (box), price 450000, anbar1 40 + anbar2 10, suggested, sabad offer 5%
--   2  عربیکا 1kg   cat 111, unit 6, price 1800000, anbar1 8, cash only (cashing 1)
--   3  قهوه فوری 3in1 cat 112, unit 24, price 25000, anbar1 500 (frozen 20), gift: 24 -> 2 of kala 3
--   4  قهوه گلد     cat 112, unit 12, price 380000, anbar1 0 (OUT OF STOCK), anbar2 0
--   5  چای سیاه 500g cat 121, unit 10, price 210000, anbar1 60, anbar2 25; gift (group 1): 10 -> 1 of kala 22
--   8  آبمیوه پرتقال cat 13, unit 12, price 65000, sabad offer 10% from 12 pieces ("with offer" label)
--   9  آبمیوه سیب  cat 13, sabad offer 7% for customer group 2 only (customer 102)
--   10 آبمیوه انبه cat 13, sabad offer expired (not sent)
--   21 شکلات تلخ   cat 21, unit 0 (no box), price 95000, expiry date in anbar 1 (+20 days)
--   Sort 1 (sellCount desc) puts kala 3 first; suggested (showRecommended=1): kalas 1, 5, 8, 14, 21, 26.
--   Search "قهوه" (removeDuplicate 1): kalas 1,2,3,4,7,12,13,28; "C-10": 1,2,3,4,12,13,28.
--   CategoryId 1 (all descendants) stockState 1: 21 rows (16 kalas); kala 4 and 29 have no stock.
--   Sort 11 with specialKalaId "1,8" for customer 101: 8 (10%), 1 (5%). showLimit 0 (updateAll): all 38 rows.
--   ZOGetKalaForJsonPath: id = stock row 1..38, rows with id > lastInsertedId.
--   English names with "&" and "'": kala 7 "Green tea & green coffee", kala 17 "Children's shampoo 200ml".
-- Sabad offers (GetRowkalaSabadOffer): kala 1 5% count 1; kala 8 10% count 12; kala 9 7% group 2 only.
-- Gift rules: kala 3 (24 -> 2 x kala 3, all groups, applyProgressive 1), kala 5 (10 -> 1 x kala 22,
--   group 1; listed first), kala 7 (expired rule, 5 -> 1 x kala 21).
-- Discount codes (ZOGetDiscountCode, checked on the client):
--   OFF10  10%, valid (+30 d), used 3 of 100          -> accepted
--   SAVE50 500000 off, needs sum >= 5000000          -> sum condition
--   MULTI3 5%, needs >= 3 lines                       -> count condition
--   OLD20  20%, expired 5 days ago                    -> expired
--   USEDUP 15%, used 5 of 5                           -> used up
--   VIP101 12%, only sent to customer 101
-- Shipping (ZOgetShippingMethod, by the customer's ostan): 1 پیک تهران (Tehran only, 1 day, 150000),
--   2 پست پیشتاز (all, 3 days, 250000), 3 تحویل در انبار (all, 0 days, free), 4 باربری اصفهان (Isfahan, 300000).
--   Customer 101 gets 1,2,3; customer 102 gets 2,3,4.
-- Festivals: 1 amount (target 20000000), 2 item count (200), 3 factor count (10), all active;
--   4 amount, ended 5 days ago (only in targetType 0 / updateAll).
-- Notifications: 1 (all), 2 (101), 3 (all), 4 (102). Customer 101 without known ids gets 1,2,3.
-- Banners 3; best tags 4 (قهوه, چای, شکلات, ارگانیک) with counts from the kala tags (comma separated).
-- Provinces 4, cities 6, customer groups 3. Comments on kala 1: 2 confirmed, 1 waiting (confirm 0);
--   ZOInsertComment stores new comments with confirm 0.
-- Writes: ForgetPassword (known mobile) stores and returns a new 5-digit password; ZOUpdateCustomerPassword
--   answers 1 (0: unknown or deactivated customer, empty password); InsertCustomerInfo with customerId 0
--   adds a customer (ids 105, 106, ...), with an existing id updates it, answers the id; ZOInsertPayMent
--   answers the payment id (0 when MonHavaleh <= 0); SendSms/SendSmsService log and answer the sms id.
-- Images: GET /images/<anything>.png|jpg answers a generated one-colour PNG; ZoGetCatalogImage names a
--   zip (products above CatalogKalaImageId) served at /images/<name>; any other /images/*.zip is the full set.
--   Zip entries have the bare names offline rows use (Img_1_1, Category/Cat_11, Banner/Banner_1).

CREATE TABLE company (code TEXT PRIMARY KEY, name TEXT, phone TEXT, address TEXT, logo TEXT, ads TEXT, version TEXT);
CREATE TABLE period (dbName TEXT PRIMARY KEY, companyCode TEXT, userNameGuest TEXT, autoLogin INTEGER,
  typeLogin INTEGER, online INTEGER, colorType INTEGER, isJson INTEGER, rolls TEXT, supportedLanguage TEXT,
  forgetPasswordState INTEGER, splash INTEGER);
-- the 67 columns of ZOGetSettings in order (dbName, password and mobile are filled per call),
-- then the login-only fields
CREATE TABLE settings (dbName TEXT PRIMARY KEY,
  showPrice INTEGER, showCount INTEGER, forceUpdate INTEGER, updateTime INTEGER, showProfit INTEGER,
  showBanner1 INTEGER, showBanner2 INTEGER, showCategory INTEGER, showBestProfit INTEGER, showBestSeller INTEGER,
  showRecommender INTEGER, showNew INTEGER, showFavorite INTEGER, banner1 TEXT, banner2 TEXT,
  unit2Permission INTEGER, currencyType TEXT, color INTEGER, payNaghdi INTEGER, payHybird INTEGER,
  payNesie INTEGER, payCheque INTEGER, offerPercent REAL, minPayAmount INTEGER, maxPromiseDayNesie INTEGER,
  maxPromiseDayCheque INTEGER, merchentIdZarinPal TEXT, customerPoint INTEGER, customerEditable INTEGER, rolls TEXT,
  payOnDelivery INTEGER, giftCalculate INTEGER, forceDoc INTEGER, videoUrl TEXT, updateUrl TEXT,
  telegramUrl TEXT, websiteUrl TEXT, applyOffer INTEGER, instagramUrl TEXT, defaultSortState INTEGER,
  factorSms INTEGER, unit1Label TEXT, unit2Label TEXT, categoryType INTEGER, serviceNumberFactor INTEGER,
  splashLogo TEXT, splashBackgroundColor INTEGER, splashText1 TEXT, splashText2 TEXT, splashText3 TEXT,
  customSplash INTEGER, whatsAppNumber TEXT, quickAddType INTEGER, streamCount INTEGER, inquiryStock INTEGER,
  supportedLanguages TEXT, dbNameOut TEXT, catalogImagesFormat TEXT, DeliveryTimeBox INTEGER, controlCount INTEGER,
  password TEXT, kalaSearchItem TEXT, showCountKala INTEGER, mobile TEXT, forgetPasswordState INTEGER,
  quickFactorSubmit INTEGER, customerGroupSelection INTEGER,
  isMiladi INTEGER, decimalDigit INTEGER, sellPolicy INTEGER, isDecimal INTEGER);
CREATE TABLE customer (id INTEGER PRIMARY KEY, name TEXT, password TEXT, active INTEGER, rate REAL,
  idOstan INTEGER, idCity INTEGER, idPart INTEGER, nationalCode TEXT, economicCode TEXT, postalCode TEXT,
  idGroup INTEGER, address TEXT, tell1 TEXT, tell2 TEXT, credit REAL, lat TEXT, lng TEXT,
  introductionMobile TEXT, visitorId INTEGER);
CREATE TABLE ostan (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE city (id INTEGER PRIMARY KEY, name TEXT, idOstan INTEGER);
CREATE TABLE customerGroup (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE category (id INTEGER PRIMARY KEY, name TEXT, parent INTEGER, manualId TEXT, level INTEGER);
CREATE TABLE kala (kalaId INTEGER PRIMARY KEY, manualId TEXT, name TEXT, nameEN TEXT, nameAR TEXT, unit REAL,
  unitType TEXT, price REAL, consumerPrice REAL, addedValue REAL, categoryId INTEGER, sellCount REAL,
  suggested INTEGER, descr TEXT, shortDesc TEXT, offerPercent REAL, priceType INTEGER, cashing INTEGER,
  controlStock INTEGER);
CREATE TABLE stock (kalaId INTEGER, anbarId INTEGER, count REAL, frozen REAL, PRIMARY KEY (kalaId, anbarId));
CREATE TABLE kalaTags (kalaId INTEGER PRIMARY KEY, tags TEXT);
CREATE TABLE bestTag (id INTEGER PRIMARY KEY, tagName TEXT);
CREATE TABLE kalaAlbum (kalaId INTEGER, imageName TEXT);
CREATE TABLE kalaExpire (kalaId INTEGER, anbarId INTEGER, date TEXT);
CREATE TABLE gift (idKala INTEGER, count REAL, idKalaGift INTEGER, countGift REAL, grouping TEXT,
  customerGroupsId INTEGER, progressive INTEGER, expire TEXT, applyProgressive INTEGER);
CREATE TABLE sabadOffer (kalaId INTEGER, sabadId INTEGER, count REAL, offer REAL, customerGroupsId INTEGER,
  startDate TEXT, endDate TEXT);
CREATE TABLE shippingMethod (idMethod INTEGER PRIMARY KEY, idZone INTEGER, manualId INTEGER, methodName TEXT,
  description TEXT, zoneName TEXT, time INTEGER, cost REAL, idOstan INTEGER);
CREATE TABLE discountCode (code TEXT PRIMARY KEY, expireDate TEXT, useCount INTEGER, used INTEGER, sumCond REAL,
  countCond REAL, type TEXT, kalaId INTEGER, auto INTEGER, discountPercent REAL, discountAmount REAL,
  customerId INTEGER);
CREATE TABLE festival (id INTEGER PRIMARY KEY, name TEXT, targetType INTEGER, startDate TEXT, endDate TEXT,
  startTarget REAL, endTarget REAL, giftName TEXT, imageName TEXT);
CREATE TABLE banner (id INTEGER PRIMARY KEY, image TEXT, link TEXT, type INTEGER);
CREATE TABLE notification (id INTEGER PRIMARY KEY, customerId INTEGER, title TEXT, description TEXT,
  type INTEGER, date TEXT);
CREATE TABLE factor (id INTEGER PRIMARY KEY, dbName TEXT, customerId INTEGER, visitorId TEXT, date TEXT,
  time TEXT, descr TEXT, sum REAL, payable REAL, state INTEGER, payType INTEGER, payTime INTEGER,
  delivery INTEGER, signature TEXT, document TEXT, shippingType INTEGER, shippingCost REAL, giftState TEXT,
  isKordi INTEGER);
CREATE TABLE factorKala (id INTEGER PRIMARY KEY, factorId INTEGER, kalaId INTEGER, kol REAL, joz REAL,
  count REAL, price REAL, offer REAL, sum REAL, addedValue REAL, payable REAL, descr TEXT, anbarId INTEGER);
CREATE TABLE payment (id INTEGER PRIMARY KEY, dbName TEXT, customerId INTEGER, visitorId TEXT, factorId INTEGER,
  date TEXT, discount REAL, amount REAL, followUpId TEXT, state INTEGER, confirmState INTEGER);
CREATE TABLE moein (id INTEGER PRIMARY KEY, customerId INTEGER, date TEXT, descr TEXT, cost REAL);
CREATE TABLE comment (id INTEGER PRIMARY KEY, kalaId INTEGER, customerId INTEGER, date TEXT, score INTEGER,
  comment TEXT, confirm INTEGER);
CREATE TABLE sms (id INTEGER PRIMARY KEY, dbName TEXT, mobile TEXT, text TEXT, serviceNumber TEXT, array TEXT);
CREATE TABLE otp (mobile TEXT PRIMARY KEY, code TEXT);
CREATE TABLE deviceToken (id INTEGER PRIMARY KEY, customerId INTEGER, date TEXT, time TEXT, token TEXT);
CREATE TABLE catalogTemp (fileName TEXT PRIMARY KEY, fromKalaId INTEGER);

INSERT INTO company VALUES
 ('1001', 'شرکت پخش زرین', '021-88776655', 'تهران، خیابان ولیعصر، پلاک ۱۲', 'Companyicon', 'پخش سراسری قهوه و چای', '12'),
 ('2002', 'فروشگاه نمونه', '031-32221100', 'اصفهان، خیابان چهارباغ', 'Companyicon', '', '12');

INSERT INTO period VALUES
 ('ZarinOnline', '1001', '900', 0, 1, 1, 1, 0, 'ثبت سفارش به معنای پذیرش قوانین فروش شرکت است.', 'fa,en', 1, 0),
 ('ZarinOffline', '1001', '900', 0, 1, 0, 2, 0, 'ثبت سفارش به معنای پذیرش قوانین فروش شرکت است.', 'fa,en', 0, 0),
 ('DemoGuest', '2002', '900', 1, 1, 1, 1, 1, '0', 'fa,en', 0, 0);

INSERT INTO settings VALUES
 ('ZarinOnline', 1, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 'Banner_1', 'Banner_2',
  1, 'ریال', 1, 1, 1, 1, 1, 2, 30, 30, 60, 'zarin-test-merchant-0001', 1, 1,
  'ثبت سفارش به معنای پذیرش قوانین فروش شرکت است.', 1, 1, 0, '', '', 'https://t.me/zarin_pakhsh',
  'https://zarin.example', 1, 'https://instagram.com/zarin_pakhsh', 1, 1, 'کارتن', '-1', 1, 0,
  '', 0, 'پخش زرین', 'سفارش آنلاین', 'نسخه آزمایشی', 0, '09120000000', 0, 1, 1, 'fa,en', '', 'png', 1, 1,
  '', 'kalaName,manualId,kalaId', 1, '', 1, 0, 1,
  0, 0, 0, 0),
 ('ZarinOffline', 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 1, 1, 'Banner_1', 'Banner_2',
  0, 'تومان', 2, 0, 0, 1, 1, 0, 0, 15, 30, '', 0, 1,
  '0', 1, 1, 1, '', '', '', '', 1, '', 7, 1, '-1', '-1', 2, 12,
  '', 0, '', '', '', 0, '', 1, 0, 0, 'fa,en', '', 'png', 0, 0,
  '', 'kalaName,manualId', 1, '', 0, 1, 0,
  1, 0, 0, 1),
 ('DemoGuest', 1, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 'Banner_1', 'Banner_2',
  1, 'ریال', 1, 0, 0, 1, 0, 0, 0, 30, 0, '', 0, 0,
  '0', 1, 0, 0, '', '', '', '', 1, '', 9, 0, '-1', '-1', 1, 0,
  '', 0, '', '', '', 0, '', 0, 0, 0, 'fa,en', '', 'png', 0, 0,
  '', 'kalaName', 0, '', 0, 0, 0,
  0, 0, 0, 0);

INSERT INTO ostan VALUES (1, 'تهران'), (2, 'اصفهان'), (3, 'خراسان رضوی'), (4, 'فارس');
INSERT INTO city VALUES (1, 'تهران', 1), (2, 'شمیرانات', 1), (3, 'اصفهان', 2), (4, 'کاشان', 2),
 (5, 'مشهد', 3), (6, 'شیراز', 4);
INSERT INTO customerGroup VALUES (1, 'سوپرمارکت'), (2, 'کافی شاپ'), (3, 'عمده فروش');

INSERT INTO customer VALUES
 (101, 'علی رضایی', '1234', 1, 1, 1, 1, 0, '0012345678', '411111111111', '1415667788', 1,
  'تهران، خیابان انقلاب، کوچه بهار، پلاک ۴', '02166554433', '09121111111', 50000000, '35.7006', '51.4013', '', 7),
 (102, 'سارا احمدی', '5678', 1, 1, 2, 3, 0, '1270000000', '', '8173344556', 2,
  'اصفهان، خیابان نظر، پلاک ۸', '03136251234', '09122222222', 20000000, '32.6384', '51.6612', '09121111111', 7),
 (103, 'رضا کریمی', '1111', 0, 1, 3, 5, 0, '0920000000', '', '', 1,
  'مشهد، بلوار سجاد', '', '09123333333', 0, '', '', '', 7),
 (104, 'مینا حسینی', '2222', 1, 1, 4, 6, 0, '2280000000', '', '', 3,
  'شیراز، خیابان زند', '07132223344', '09124444444', 1000000, '', '', '', 7),
 (900, 'مهمان', '1', 1, 1, 1, 1, 0, '', '', '', 1, '', '', '', 0, '', '', '', 7);

INSERT INTO category VALUES
 (1, 'نوشیدنی', 0, '10', 1), (2, 'خوراکی', 0, '20', 1), (3, 'بهداشتی', 0, '30', 1),
 (11, 'قهوه', 1, '1010', 2), (12, 'چای', 1, '1020', 2), (13, 'آبمیوه', 1, '1030', 2),
 (21, 'شکلات', 2, '2010', 2), (22, 'بیسکویت', 2, '2020', 2), (31, 'شامپو', 3, '3010', 2), (32, 'صابون', 3, '', 2),
 (111, 'قهوه دانه', 11, '101010', 3), (112, 'قهوه فوری', 11, '101020', 3),
 (121, 'چای سیاه', 12, '102010', 3), (122, 'چای سبز', 12, '102020', 3);

-- kalaId, manualId, name, nameEN, nameAR, unit, unitType, price, consumerPrice, addedValue, categoryId,
-- sellCount, suggested, descr, shortDesc, offerPercent, priceType, cashing, controlStock
INSERT INTO kala VALUES
 (1, 'C-101', 'قهوه اسپرسو ۲۵۰ گرمی', 'Espresso coffee 250g', 'قهوة اسبريسو', 12, 'بسته', 450000, 520000, 9, 111, 120, 1, 'قهوه اسپرسو با رست متوسط، مناسب دستگاه اسپرسوساز', 'رست متوسط', 0, 1, 0, 1),
 (2, 'C-102', 'قهوه عربیکا یک کیلویی', 'Arabica beans 1kg', 'قهوة عربية', 6, 'بسته', 1800000, 2100000, 9, 111, 35, 0, 'دانه قهوه عربیکا صد درصد', 'عربیکا خالص', 0, 1, 1, 1),
 (3, 'C-103', 'قهوه فوری سه در یک', 'Instant coffee 3in1', 'قهوة سريعة', 24, 'ساشه', 25000, 30000, 9, 112, 900, 0, 'ساشه قهوه فوری با شکر و شیر', 'سه در یک', 0, 1, 0, 1),
 (4, 'C-104', 'قهوه گلد ۱۰۰ گرمی', 'Gold instant coffee 100g', '', 12, 'شیشه', 380000, 430000, 9, 112, 60, 0, 'قهوه فوری گلد', '', 0, 1, 0, 1),
 (5, 'T-201', 'چای سیاه ۵۰۰ گرمی', 'Black tea 500g', 'شاي أسود', 10, 'بسته', 210000, 250000, 9, 121, 300, 1, 'چای سیاه ایرانی درجه یک', 'چای ایرانی', 0, 1, 0, 1),
 (6, 'T-202', 'چای کیسه ای ۱۰۰ عددی', 'Tea bags 100', '', 12, 'جعبه', 140000, 165000, 9, 121, 210, 0, 'چای کیسه ای معطر', '', 0, 1, 0, 1),
 (7, 'T-203', 'چای سبز و قهوه سبز', 'Green tea & green coffee', '', 12, 'جعبه', 175000, 200000, 9, 122, 40, 0, 'ترکیب چای سبز و قهوه سبز', '', 0, 1, 0, 0),
 (8, 'J-301', 'آبمیوه پرتقال یک لیتری', 'Orange juice 1L', 'عصير برتقال', 12, 'بطری', 65000, 75000, 9, 13, 500, 1, 'آب پرتقال طبیعی', 'طبیعی', 0, 1, 0, 1),
 (9, 'J-302', 'آبمیوه سیب یک لیتری', 'Apple juice 1L', '', 12, 'بطری', 60000, 70000, 9, 13, 410, 0, 'آب سیب طبیعی', '', 0, 1, 0, 1),
 (10, 'J-303', 'آبمیوه انبه یک لیتری', 'Mango juice 1L', '', 12, 'بطری', 80000, 92000, 9, 13, 150, 0, 'نکتار انبه', '', 0, 1, 0, 1),
 (11, 'J-304', 'آب انار ۳۰۰ سی سی', 'Pomegranate juice 300ml', '', 24, 'قوطی', 35000, 40000, 9, 13, 95, 0, 'آب انار طبیعی', '', 0, 1, 0, 1),
 (12, 'C-105', 'قهوه ترک ۲۰۰ گرمی', 'Turkish coffee 200g', '', 12, 'بسته', 290000, 330000, 9, 111, 75, 0, 'قهوه ترک آسیاب ریز', '', 3, 1, 0, 1),
 (13, 'C-106', 'کپسول قهوه ۱۰ عددی', 'Coffee capsules 10', '', 10, 'جعبه', 320000, 370000, 9, 112, 55, 0, 'کپسول سازگار با دستگاه', '', 0, 2, 0, 1),
 (14, 'T-204', 'چای ارل گری ۴۵۰ گرمی', 'Earl grey tea 450g', '', 10, 'بسته', 230000, 265000, 9, 121, 130, 1, 'چای سیاه با عطر برگاموت', '', 0, 1, 0, 1),
 (15, 'T-205', 'چای سبز کیسه ای', 'Green tea bags', '', 12, 'جعبه', 120000, 140000, 9, 122, 88, 0, 'چای سبز ارگانیک', '', 0, 1, 0, 1),
 (16, 'S-601', 'شامپو گیاهی ۴۰۰ میل', 'Herbal shampoo 400ml', '', 12, 'عدد', 120000, 145000, 9, 31, 70, 0, 'شامپو گیاهی مناسب موی معمولی', '', 0, 1, 0, 1),
 (17, 'S-602', 'شامپو بچه ۲۰۰ میل', 'Children''s shampoo 200ml', '', 12, 'عدد', 98000, 115000, 9, 31, 45, 0, 'شامپو بدون اشک', '', 0, 1, 0, 1),
 (18, 'S-603', 'شامپو ضد شوره', 'Anti dandruff shampoo', '', 12, 'عدد', 135000, 160000, 9, 31, 20, 0, 'شامپو ضد شوره', '', 0, 1, 0, 1),
 (19, 'S-701', 'صابون گلیسیرینه', 'Glycerin soap', '', 48, 'عدد', 28000, 35000, 9, 32, 260, 0, 'صابون گلیسیرینه', '', 0, 1, 0, 1),
 (20, 'S-702', 'صابون زیتون', 'Olive soap', '', 48, 'عدد', 42000, 50000, 9, 32, 140, 0, 'صابون روغن زیتون', '', 0, 1, 0, 1),
 (21, 'K-401', 'شکلات تلخ ۷۰ درصد', 'Dark chocolate 70%', 'شوكولاتة داكنة', 0, 'عدد', 95000, 110000, 9, 21, 220, 1, 'شکلات تلخ کاکائو ۷۰ درصد', '', 0, 1, 0, 1),
 (22, 'K-402', 'بیسکویت ساقه طلایی', 'Golden biscuits', '', 40, 'بسته', 18000, 22000, 9, 22, 700, 0, 'بیسکویت سبوس دار', '', 0, 1, 0, 1),
 (23, 'K-403', 'شکلات شیری', 'Milk chocolate', '', 24, 'عدد', 55000, 65000, 9, 21, 330, 0, 'شکلات شیری', '', 0, 1, 0, 1),
 (24, 'K-404', 'ویفر شکلاتی', 'Chocolate wafer', '', 36, 'عدد', 15000, 18000, 9, 22, 480, 0, 'ویفر با کرم شکلات', '', 0, 1, 0, 1),
 (25, 'K-405', 'کوکی کره ای', 'Butter cookies', '', 12, 'جعبه', 150000, 175000, 9, 22, 90, 0, 'کوکی کره ای', '', 0, 1, 0, 1),
 (26, 'K-406', 'شکلات ارگانیک با فندق', 'Organic hazelnut chocolate', '', 0, 'عدد', 130000, 150000, 9, 21, 60, 1, 'شکلات ارگانیک', '', 0, 1, 0, 1),
 (27, 'K-407', 'بیسکویت کرمدار', 'Cream biscuits', '', 40, 'بسته', 22000, 26000, 9, 22, 380, 0, 'بیسکویت با کرم وانیل', '', 0, 1, 0, 1),
 (28, 'C-107', 'قهوه دمی فرانسه', 'French press coffee', '', 12, 'بسته', 310000, 360000, 9, 111, 25, 0, 'قهوه آسیاب درشت', '', 0, 1, 0, 1),
 (29, 'J-305', 'آب هویج ۳۰۰ سی سی', 'Carrot juice 300ml', '', 24, 'قوطی', 30000, 34000, 9, 13, 0, 0, 'آب هویج', '', 0, 1, 0, 1),
 (30, 'T-206', 'دمنوش به لیمو', 'Lemon verbena infusion', '', 12, 'جعبه', 95000, 110000, 0, 122, 15, 0, 'دمنوش گیاهی', '', 0, 1, 0, 0);

INSERT INTO stock VALUES
 (1, 1, 40, 0), (1, 2, 10, 0), (2, 1, 8, 0), (3, 1, 500, 20), (4, 1, 0, 0), (4, 2, 0, 0),
 (5, 1, 60, 0), (5, 2, 25, 0), (6, 1, 120, 0), (7, 1, 30, 0), (8, 1, 200, 0), (8, 2, 50, 0),
 (9, 1, 180, 0), (10, 1, 90, 0), (11, 1, 240, 0), (11, 2, 48, 0), (12, 1, 36, 0), (13, 1, 20, 0),
 (14, 1, 45, 0), (14, 2, 5, 0), (15, 1, 70, 0), (16, 1, 60, 0), (17, 1, 24, 0), (18, 1, 12, 0),
 (19, 1, 480, 0), (19, 2, 96, 0), (20, 1, 240, 0), (21, 1, 75, 0), (22, 1, 800, 40), (22, 2, 200, 0),
 (23, 1, 150, 0), (24, 1, 360, 0), (25, 1, 30, 0), (26, 1, 18, 0), (27, 1, 400, 0), (28, 1, 12, 0),
 (29, 1, 0, 0), (30, 1, 50, 0);

INSERT INTO kalaTags VALUES
 (1, 'قهوه,اسپرسو,کافئین'), (2, 'قهوه,عربیکا,کافئین'), (3, 'قهوه,فوری'), (4, 'قهوه,فوری'),
 (5, 'چای,ایرانی'), (6, 'چای,کیسه ای'), (7, 'چای,قهوه,ارگانیک'), (8, 'آبمیوه,ویتامین'),
 (12, 'قهوه,ترک'), (13, 'قهوه,کپسول'), (14, 'چای'), (15, 'چای,ارگانیک'), (21, 'شکلات,کاکائو'),
 (23, 'شکلات'), (24, 'شکلات,ویفر'), (26, 'شکلات,ارگانیک'), (28, 'قهوه'), (30, 'دمنوش,ارگانیک');
INSERT INTO bestTag VALUES (1, 'قهوه'), (2, 'چای'), (3, 'شکلات'), (4, 'ارگانیک');
INSERT INTO kalaAlbum VALUES (1, 'Img_1_2'), (1, 'Img_1_3'), (2, 'Img_2_2');
INSERT INTO kalaExpire VALUES
 (1, 1, strftime('%Y/%m/%d', 'now', 'localtime', '+180 days')),
 (21, 1, strftime('%Y/%m/%d', 'now', 'localtime', '+20 days')),
 (5, 2, strftime('%Y/%m/%d', 'now', 'localtime', '+365 days'));

INSERT INTO gift VALUES
 (5, 10, 22, 1, 'g5', 1, 0, strftime('%Y/%m/%d', 'now', 'localtime', '+60 days'), 0),
 (3, 24, 3, 2, 'g3', 0, 1, strftime('%Y/%m/%d', 'now', 'localtime', '+90 days'), 1),
 (7, 5, 21, 1, 'g7', 0, 0, strftime('%Y/%m/%d', 'now', 'localtime', '-10 days'), 0);

INSERT INTO sabadOffer VALUES
 (1, 1, 1, 5, 0, strftime('%Y/%m/%d', 'now', 'localtime', '-10 days'), strftime('%Y/%m/%d', 'now', 'localtime', '+30 days')),
 (8, 2, 12, 10, 0, strftime('%Y/%m/%d', 'now', 'localtime', '-10 days'), strftime('%Y/%m/%d', 'now', 'localtime', '+30 days')),
 (9, 3, 1, 7, 2, strftime('%Y/%m/%d', 'now', 'localtime', '-10 days'), strftime('%Y/%m/%d', 'now', 'localtime', '+30 days')),
 (10, 4, 1, 15, 0, strftime('%Y/%m/%d', 'now', 'localtime', '-40 days'), strftime('%Y/%m/%d', 'now', 'localtime', '-1 days'));

INSERT INTO shippingMethod VALUES
 (1, 1, 11, 'پیک تهران', 'ارسال با پیک در شهر تهران', 'تهران', 1, 150000, 1),
 (2, 0, 12, 'پست پیشتاز', 'ارسال به سراسر کشور', 'سراسر کشور', 3, 250000, 0),
 (3, 0, 13, 'تحویل در انبار', 'تحویل حضوری از انبار مرکزی', 'سراسر کشور', 0, 0, 0),
 (4, 2, 14, 'باربری اصفهان', 'ارسال با باربری', 'اصفهان', 2, 300000, 2);

INSERT INTO discountCode VALUES
 ('OFF10', strftime('%Y/%m/%d', 'now', 'localtime', '+30 days'), 100, 3, 0, 0, '1', 0, 0, 10, 0, 0),
 ('SAVE50', strftime('%Y/%m/%d', 'now', 'localtime', '+30 days'), 100, 0, 5000000, 0, '2', 0, 0, 0, 500000, 0),
 ('MULTI3', strftime('%Y/%m/%d', 'now', 'localtime', '+30 days'), 100, 0, 0, 3, '1', 0, 0, 5, 0, 0),
 ('OLD20', strftime('%Y/%m/%d', 'now', 'localtime', '-5 days'), 100, 0, 0, 0, '1', 0, 0, 20, 0, 0),
 ('USEDUP', strftime('%Y/%m/%d', 'now', 'localtime', '+30 days'), 5, 5, 0, 0, '1', 0, 0, 15, 0, 0),
 ('VIP101', strftime('%Y/%m/%d', 'now', 'localtime', '+30 days'), 1, 0, 0, 0, '1', 0, 0, 12, 0, 101);

INSERT INTO festival VALUES
 (1, 'جشنواره خرید بهاره', 1, strftime('%Y/%m/%d', 'now', 'localtime', '-30 days'), strftime('%Y/%m/%d', 'now', 'localtime', '+60 days'), 0, 20000000, 'سفر به کیش', 'Festival_1'),
 (2, 'جشنواره تعداد کالا', 2, strftime('%Y/%m/%d', 'now', 'localtime', '-30 days'), strftime('%Y/%m/%d', 'now', 'localtime', '+60 days'), 0, 200, 'یک کارتن قهوه', 'Festival_2'),
 (3, 'جشنواره تعداد فاکتور', 3, strftime('%Y/%m/%d', 'now', 'localtime', '-30 days'), strftime('%Y/%m/%d', 'now', 'localtime', '+60 days'), 0, 10, 'کارت هدیه', 'Festival_3'),
 (4, 'جشنواره زمستانه', 1, strftime('%Y/%m/%d', 'now', 'localtime', '-120 days'), strftime('%Y/%m/%d', 'now', 'localtime', '-5 days'), 0, 10000000, 'ساعت هوشمند', 'Festival_4');

INSERT INTO banner VALUES (1, 'Banner_1', '', 1), (2, 'Banner_2', 'https://zarin.example/offers', 2),
 (3, 'Banner_3', '', 1);

INSERT INTO notification VALUES
 (1, 0, 'خوش آمدید', 'به سامانه سفارش آنلاین پخش زرین خوش آمدید', 1, strftime('%Y/%m/%d %H:%M:%S', 'now', 'localtime', '-3 days')),
 (2, 101, 'سفارش شما تایید شد', 'سفارش شماره 1001 تایید و ارسال شد', 2, strftime('%Y/%m/%d %H:%M:%S', 'now', 'localtime', '-14 days')),
 (3, 0, 'تخفیف ویژه', 'با کد OFF10 ده درصد تخفیف بگیرید', 3, strftime('%Y/%m/%d %H:%M:%S', 'now', 'localtime', '-1 days')),
 (4, 102, 'یادآوری پرداخت', 'لطفا حساب خود را تسویه کنید', 1, strftime('%Y/%m/%d %H:%M:%S', 'now', 'localtime', '-2 days'));

INSERT INTO factor VALUES
 (1001, 'ZarinOnline', 101, '7', strftime('%Y/%m/%d', 'now', 'localtime', '-15 days'), '10:20:00', 'ارسال صبح', 1110000, 1210000, 2, 2, 30, 2, '', '', 2, 250000, '1', 0),
 (1002, 'ZarinOnline', 101, '7', strftime('%Y/%m/%d', 'now', 'localtime', '-2 days'), '16:05:00', '', 1050000, 1150000, 0, 4, 1, 0, '', '', 1, 150000, '1', 0),
 (1003, 'ZarinOnline', 102, '7', strftime('%Y/%m/%d', 'now', 'localtime', '-8 days'), '12:00:00', '', 780000, 780000, 2, 1, 45, 0, '', '', 3, 0, '1', 0);
INSERT INTO factorKala VALUES
 (1, 1001, 1, 1, 0, 12, 450000, 0, 5400000, 9, 5886000, '', 1),
 (2, 1001, 3, 0, 6, 6, 25000, 0, 150000, 9, 163500, '', 1),
 (3, 1002, 5, 0, 5, 5, 210000, 0, 1050000, 9, 1144500, '', 1),
 (4, 1003, 8, 1, 0, 12, 65000, 0, 780000, 9, 850200, '', 1);
UPDATE factor SET sum = (SELECT sum(sum) FROM factorKala WHERE factorKala.factorId = factor.id);
UPDATE factor SET payable = shippingCost + (SELECT sum(payable) FROM factorKala WHERE factorKala.factorId = factor.id);

INSERT INTO payment VALUES
 (1, 'ZarinOnline', 101, '7', 0, strftime('%Y/%m/%d', 'now', 'localtime', '-10 days'), 0, 1500000, 'A0000000000000000000000000000000001', 1, 1);

INSERT INTO moein VALUES
 (1, 101, strftime('%Y/%m/%d', 'now', 'localtime', '-40 days'), 'مانده از قبل', 2000000),
 (2, 102, strftime('%Y/%m/%d', 'now', 'localtime', '-40 days'), 'مانده از قبل', -2000000),
 (3, 104, strftime('%Y/%m/%d', 'now', 'localtime', '-60 days'), 'مانده از قبل', 5000000);

INSERT INTO comment VALUES
 (1, 1, 101, strftime('%Y/%m/%d', 'now', 'localtime', '-20 days'), 5, 'طعم عالی و تازه', 1),
 (2, 1, 102, strftime('%Y/%m/%d', 'now', 'localtime', '-9 days'), 4, 'بسته بندی خوب بود', 1),
 (3, 1, 104, strftime('%Y/%m/%d', 'now', 'localtime', '-1 days'), 2, 'کمی تلخ بود', 0);
