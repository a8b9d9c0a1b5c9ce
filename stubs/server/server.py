#!/usr/bin/env python3
"""Stand-in for the company's web service (the ASMX service Service1.asmx the app talks to).

python3 stubs/server/server.py [port]   (default 8080)

Loads seed.sql (beside this file) into a fresh in-memory SQLite database and answers every call of
utility.WebService from it:
  GET/POST /<segment>/Service1.asmx/<Method>   the Json and HttpHandler calls (values from the query
                                               string or a form body); a JSON array of rows
  POST     /<segment>/Service1.asmx            SOAP 1.1 (method from SOAPAction or the body element);
                                               the value as text in <MethodResult>
  GET      /images/...                         product, category, banner images and image zips
                                               (plain generated PNGs)
Dates are kept Gregorian yyyy/MM/dd and given in the period's calendar (isMiladi 0: Solar Hijri).
"""
import io
import json
import os
import random
import re
import sqlite3
import struct
import sys
import threading
import zipfile
import zlib
from datetime import date, datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit
from xml.dom import minidom
from xml.sax.saxutils import escape

HERE = os.path.dirname(os.path.abspath(__file__))
LOCK = threading.Lock()
DB = None


# ---------------------------------------------------------------- dates (ICU's Persian calendar)

def _jdn(d):
    return d.toordinal() + 1721425


def to_jalali(greg):
    """'yyyy/MM/dd[ rest]' Gregorian -> Solar Hijri, same form."""
    day, rest = greg[:10], greg[10:]
    g = date(*map(int, day.split('/')))
    days = _jdn(g) - 1948320
    year = 1 + (33 * days + 3) // 12053
    doy = days - (365 * (year - 1) + (8 * year + 21) // 33)
    month = doy // 31 if doy < 216 else (doy - 6) // 30
    dom = doy - (31 * month if month < 7 else 30 * month + 6) + 1
    return '%04d/%02d/%02d%s' % (year, month + 1, dom, rest)


def to_gregorian(text):
    """A client date in either calendar (years before 1700 are Solar Hijri) -> Gregorian."""
    text = (text or '').strip().replace('-', '/')
    m = re.match(r'^(\d{4})/(\d{1,2})/(\d{1,2})', text)
    if not m:
        return text
    y, mo, d = map(int, m.groups())
    if y >= 1700:
        return '%04d/%02d/%02d' % (y, mo, d)
    month = mo - 1
    days = 365 * (y - 1) + (8 * y + 21) // 33 + (31 * month if month < 7 else 30 * month + 6) + d - 1
    return date.fromordinal(days + 1948320 - 1721425).strftime('%Y/%m/%d')


def today():
    return datetime.now().strftime('%Y/%m/%d')


# ---------------------------------------------------------------- helpers

def q(sql, *args):
    return DB.execute(sql, args).fetchall()


def one(sql, *args):
    rows = q(sql, *args)
    return rows[0] if rows else None


def cell(v):
    """Cells are strings: no nulls, integral numbers without '.0'."""
    if v is None:
        return ''
    if isinstance(v, float) and v.is_integer():
        return str(int(v))
    return str(v)


def num(v, default=0):
    try:
        return int(str(v).strip())
    except (TypeError, ValueError):
        try:
            return float(str(v).strip())
        except (TypeError, ValueError):
            return default


def ids(text):
    return [int(x) for x in re.findall(r'-?\d+', text or '')]


def company_code(p):
    row = one('SELECT companyCode FROM period WHERE dbName = ?', p.get('dbname', ''))
    return row[0] if row else ''


def miladi(p):
    row = one('SELECT isMiladi FROM settings WHERE dbName = ?', p.get('dbname', ''))
    return row is not None and row[0] == 1


def out_date(p, greg):
    """A stored Gregorian date in the calendar of the caller's period."""
    if not greg or miladi(p):
        return greg or ''
    return to_jalali(greg)


def customer(p):
    """The caller's customer row as a dict, None when unknown."""
    cur = DB.execute('SELECT * FROM customer WHERE id = ?', (cid(p),))
    row = cur.fetchone()
    return dict(zip([d[0] for d in cur.description], row)) if row else None


def cid(p):
    return num(p.get('customerid', p.get('code', p.get('idpeople', p.get('customercode', 0)))), 0)


# ---------------------------------------------------------------- ledger and stock

def ledger(customer_id):
    """[date, desc, cost, isFactor] in date order: opening rows, factors (debit), payments (credit)."""
    rows = [(r[0], r[1], r[2], 0) for r in q(
        'SELECT date, descr, cost FROM moein WHERE customerId = ?', customer_id)]
    rows += [(r[0], 'فاکتور فروش شماره %d' % r[1], r[2], 1) for r in q(
        'SELECT date, id, payable FROM factor WHERE customerId = ?', customer_id)]
    rows += [(r[0], 'پرداخت آنلاین %s' % r[1], -r[2], 0) for r in q(
        'SELECT date, followUpId, amount FROM payment WHERE customerId = ?', customer_id)]
    return sorted(rows, key=lambda r: r[0])


def balance(customer_id):
    return sum(r[2] for r in ledger(customer_id))


def frozen(kala_id, anbar_id):
    """Reserved stock: the seed's reservation plus the pending (state 0) factors' lines."""
    row = one('SELECT frozen FROM stock WHERE kalaId = ? AND anbarId = ?', kala_id, anbar_id)
    pending = one('SELECT COALESCE(sum(fk.count), 0) FROM factorKala fk JOIN factor f ON f.id = fk.factorId '
                  'WHERE f.state = 0 AND fk.kalaId = ? AND fk.anbarId = ?', kala_id, anbar_id)[0]
    return (row[0] if row else 0) + pending


def descendants(category_id):
    found, todo = [category_id], [category_id]
    while todo:
        children = [r[0] for r in q('SELECT id FROM category WHERE parent = ?', todo.pop())]
        found += children
        todo += children
    return found


# ---------------------------------------------------------------- catalogue

KALA_SQL = ('SELECT k.kalaId, k.manualId, k.name, k.unit, k.price, k.addedValue, s.count, k.categoryId, '
            's.anbarId, k.sellCount, k.suggested, k.descr, k.consumerPrice, k.shortDesc, '
            'round((k.consumerPrice - k.price) * 100.0 / k.price, 1), k.unitType, '
            '(SELECT count(*) FROM gift g WHERE g.idKala = k.kalaId), k.offerPercent, k.priceType, '
            'c.parent, k.nameEN, k.nameAR, k.cashing, k.controlStock '
            'FROM kala k JOIN stock s ON s.kalaId = k.kalaId LEFT JOIN category c ON c.id = k.categoryId')

SORTS = {1: 'k.sellCount DESC', 3: 'k.price ASC', 4: 'k.price DESC', 6: 'k.sellCount DESC',
         7: 'k.name', 8: 'k.manualId', 9: 'k.kalaId DESC', 10: '15 DESC', 11: 'k.offerPercent DESC'}


def kala_rows(p):
    """The product rows (kala x warehouse) the filters of ZOGetKala select, in the 24-column layout."""
    where, args = [], []
    show_limit = num(p.get('showlimit', -1), -1)
    full_dump = 'showlimit' in p and show_limit == 0  # updateAll: the whole catalogue
    category_id = num(p.get('categoryid', 0))
    if category_id > 0:
        cats = descendants(category_id)
        where.append('k.categoryId IN (%s)' % ','.join('?' * len(cats)))
        args += cats
    search = (p.get('searchstr') or p.get('searchtext') or '').strip()
    if search and not full_dump:
        for word in search.split():
            tagged = [r[0] for r in q("SELECT kalaId FROM kalaTags WHERE ',' || tags || ',' LIKE ?",
                                      '%,' + word + ',%')] or [0]
            where.append('(k.name LIKE ? OR k.nameEN LIKE ? OR k.manualId LIKE ? OR k.kalaId = ? OR k.kalaId IN (%s))'
                         % ','.join('?' * len(tagged)))
            args += ['%' + word + '%', '%' + word + '%', '%' + word + '%', word] + tagged
    if num(p.get('stockstate', 0)) == 1:
        where.append('s.count > 0')
    if num(p.get('showrecommended', 0)) == 1:
        where.append('k.suggested = 1')
    special = p.get('specialkalaid', '').strip()
    if special and not full_dump:
        special_ids = ids(special) or [0]
        where.append('k.kalaId IN (%s)' % ','.join('?' * len(special_ids)))
        args += special_ids
    tags_of = num(p.get('kalaidfortags', 0))
    if tags_of > 0:
        words = (one('SELECT tags FROM kalaTags WHERE kalaId = ?', tags_of) or [''])[0].split(',')
        related = [r[0] for r in q('SELECT kalaId, tags FROM kalaTags')
                   if set(words) & set(r[1].split(',')) and r[0] != tags_of] or [0]
        where.append('k.kalaId IN (%s)' % ','.join('?' * len(related)))
        args += related
    sort = num(p.get('sortstate', 0))
    customer_id = cid(p)
    if sort == 2:
        where.append('k.kalaId IN (SELECT fk.kalaId FROM factorKala fk JOIN factor f ON f.id = fk.factorId '
                     'WHERE f.customerId = ?)')
        args.append(customer_id)
    elif sort == 5:
        where.append('k.suggested = 1')
    elif sort == 6:
        where.append('k.sellCount > 0')
    sql = KALA_SQL + (' WHERE ' + ' AND '.join(where) if where else '')
    sql += ' ORDER BY ' + SORTS.get(sort, 'k.kalaId') + ', k.kalaId, s.anbarId'
    rows = [list(r) for r in q(sql, *args)]
    if num(p.get('removeduplicate', 0)) == 1:
        seen, unique = set(), []
        for r in rows:
            if r[0] not in seen:
                seen.add(r[0])
                unique.append(r)
        rows = unique
    # the customer's basket offer replaces the product's own offer percent
    group = (one('SELECT idGroup FROM customer WHERE id = ?', customer_id) or [0])[0]
    offers = {r[0]: r[1] for r in sabad_offers(group, today())}
    for r in rows:
        r[17] = offers.get(r[0], r[17])
    if sort == 11:
        rows = sorted((r for r in rows if r[17] > 0), key=lambda r: -r[17])
    if show_limit > 0:
        rows = rows[:show_limit]
    start = max(num(p.get('rowstart', 0)), 0)
    count = num(p.get('rowcount', -1), -1)
    return rows[start:] if count < 0 else rows[start:start + count]


def sabad_offers(group, greg_day):
    return q('SELECT kalaId, offer, sabadId, count, customerGroupsId FROM sabadOffer '
             'WHERE customerGroupsId IN (0, ?) AND startDate <= ? AND endDate >= ? ORDER BY sabadId',
             group, greg_day, greg_day)


KALA_JSON_KEYS = ['KalaId', 'ManualId', 'kalaName', 'unit', 'price', 'DarsadAddedValue', 'COUNT', 'categoryId',
                  'IdAnbar', 'SellCount', 'Suggested', 'DescribKala', 'customerCost', 'ShortDesc', 'ProfitMergin',
                  'NamVahed', 'StateAward', 'DiscountPrcent', 'PriceType', 'categoryParentId', 'KalaNameEN',
                  'KalaNameAR', 'cashing', 'controlStock']


def category_rows():
    return q('SELECT id, name, parent, manualId, level FROM category ORDER BY level, id')


# ---------------------------------------------------------------- factors

ITEM_RE = re.compile(r"^(-?\d+),([^,]*),([^,]*),([^,]*),([^,]*),([^,]*)(?:,([^,]*))?,N'((?:[^']|'')*)',(-?\d+),-1,0$", re.S)


def parse_items(text):
    """insertKalaToFactor's items: records 'kalaId,kol,joz,price,offer,price[,sum],N'desc',anbarId,-1,0' + 't0'
    (a quote in desc comes doubled, as in a T-SQL literal)."""
    items = []
    for record in re.split(r'(?<=,-1,0)t0', text or ''):
        if not record.strip():
            continue
        m = ITEM_RE.match(record.strip())
        if not m:
            raise ValueError('bad item: ' + record)
        kala_id, kol, joz, price, offer, _, total, desc, anbar = m.groups()
        items.append((int(kala_id), num(kol), num(joz), num(price), num(offer),
                      None if total is None else num(total), desc.replace("''", "'"), int(anbar)))
    return items


def factor_rows(p, customer_id):
    blocked = ids(p.get('blockidfactorsystem', '')) + ids(p.get('blockidfactormobile', ''))
    sql = ('SELECT id, date, time, descr, sum, payable, state, payType, signature, shippingType, shippingCost, '
           'delivery FROM factor WHERE customerId = ?')
    args = [customer_id]
    if blocked:
        sql += ' AND id NOT IN (%s)' % ','.join('?' * len(blocked))
        args += blocked
    if p.get('factorstate', '') != '':
        sql += ' AND state = ?'
        args.append(num(p['factorstate']))
    if p.get('date', '') != '':
        sql += ' AND date = ?'
        args.append(to_gregorian(p['date']))
    if p.get('factorid', '') != '':
        sql += ' AND id = ?'
        args.append(num(p['factorid']))
    return q(sql + ' ORDER BY id', *args)


LINE_SQL = ('SELECT fk.factorId, fk.kalaId, k.name, fk.kol, fk.joz, fk.count, fk.price, fk.descr, fk.sum, '
            'fk.addedValue, fk.payable, fk.anbarId, k.nameEN, k.nameAR '
            'FROM factorKala fk LEFT JOIN kala k ON k.kalaId = fk.kalaId ')


# ---------------------------------------------------------------- Json / HttpHandler endpoints

def j_zogetperiodlist(p):
    return q('SELECT p.dbName, c.name, c.phone, c.address, p.userNameGuest, p.autoLogin, p.typeLogin, p.online, '
             'p.colorType, p.isJson, p.rolls, p.supportedLanguage, p.forgetPasswordState, p.splash '
             'FROM period p JOIN company c ON c.code = p.companyCode WHERE p.companyCode = ? ORDER BY p.rowid',
             p.get('companyid', '').strip())


def j_zologin(p):
    s = one('SELECT showPrice, showCount, forceUpdate, updateTime, isMiladi, decimalDigit, sellPolicy, '
            'currencyType, isDecimal, color FROM settings WHERE dbName = ?', p.get('dbname', ''))
    c = customer(p)
    if s is None or c is None or (p.get('nopass') != '1' and c['password'] != p.get('password', '')):
        return [['0'] + [''] * 14]
    if not c['active']:
        return [['-6'] + [''] * 14]
    return [[c['id'], c['name'], s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], '', c['visitorId'], s[9],
             c['password']]]


def j_verifyicationcode(p):
    row = one('SELECT code FROM otp WHERE mobile = ?', p.get('mobile', ''))
    if row is None or row[0] != p.get('otp', ''):
        return [['0']]
    DB.execute('DELETE FROM otp WHERE mobile = ?', (p['mobile'],))
    c = one('SELECT id FROM customer WHERE tell2 = ?', p['mobile'])
    return [[c[0] if c else '1']]


def j_zogetsettings(p):
    row = one('SELECT * FROM settings WHERE dbName = ?', p.get('dbname', ''))
    if row is None:
        return []
    values = list(row)[1:68]
    c = customer(p)
    values[56] = p['dbname']
    values[60] = c['password'] if c else ''
    values[63] = c['tell2'] if c else ''
    return [values]


def j_zogetcustomerinfo(p):
    return q('SELECT id, name, rate, idOstan, idCity, idPart, nationalCode, economicCode, postalCode, idGroup, '
             'address, tell1, tell2, credit, lat, lng, introductionMobile FROM customer WHERE id = ?', cid(p))


def j_getkalagifts(p):
    c = customer(p)
    rows = q('SELECT g.idKala, g.count, g.idKalaGift, g.countGift, g.grouping, g.customerGroupsId, g.progressive, '
             'g.expire, g.applyProgressive, k.name, kb.unit, k.unit FROM gift g JOIN kala k ON k.kalaId = g.idKalaGift '
             'JOIN kala kb ON kb.kalaId = g.idKala WHERE g.customerGroupsId IN (0, ?)', c['idGroup'] if c else 0)
    return [r[:7] + (out_date(p, r[7]),) + r[8:] for r in rows]


def j_getrowkalasabadoffer(p):
    c = customer(p)
    day = to_gregorian(p['date']) if p.get('date') else today()
    return [(r[0], r[2], r[3], r[1], r[4]) for r in sabad_offers(c['idGroup'] if c else 0, day)]


def j_zogetshippingmethod(p):
    c = customer(p)
    return q('SELECT idMethod, idZone, manualId, methodName, description, zoneName, time, cost '
             'FROM shippingMethod WHERE idOstan IN (0, ?) ORDER BY idMethod', c['idOstan'] if c else 0)


def j_zogetkalaexpire(p):
    return [(r[0], r[1], to_jalali(r[2]), r[2]) for r in q('SELECT kalaId, anbarId, date FROM kalaExpire')]


def j_zogetdiscountcode(p):
    rows = q('SELECT code, expireDate, useCount, used, sumCond, countCond, type, kalaId, auto, discountPercent, '
             'discountAmount FROM discountCode WHERE customerId IN (0, ?) ORDER BY rowid', cid(p))
    return [(r[0], out_date(p, r[1])) + r[2:] for r in rows]


def j_zogetfestival(p):
    target = num(p.get('targettype', 0))
    sql = 'SELECT name, targetType, startDate, endDate, startTarget, endTarget, giftName, imageName FROM festival'
    if target:
        rows = q(sql + ' WHERE targetType = ? AND startDate <= ? AND endDate >= ? ORDER BY id', target, today(), today())
    else:
        rows = q(sql + ' ORDER BY id')
    return [(r[0], r[1], out_date(p, r[2]), out_date(p, r[3])) + r[4:] for r in rows]


def customer_total(customer_id, target):
    """Amount (1), item count (2) or factor count (3) of the customer's factors in the active festival."""
    fest = one('SELECT startDate, endDate FROM festival WHERE targetType = ? AND startDate <= ? AND endDate >= ? '
               'ORDER BY id', target, today(), today()) or ('0000/00/00', '9999/99/99')
    where = 'f.customerId = ? AND f.date BETWEEN ? AND ?'
    if target == 2:
        sql = 'SELECT sum(fk.count) FROM factorKala fk JOIN factor f ON f.id = fk.factorId WHERE ' + where
    elif target == 3:
        sql = 'SELECT count(*) FROM factor f WHERE ' + where
    else:
        sql = 'SELECT sum(f.payable) FROM factor f WHERE ' + where
    return one(sql, customer_id, fest[0], fest[1])[0] or 0


def j_zogetcustomerstate(p):
    target = num(p.get('targettype', 0))
    return [(customer_total(cid(p), t), t) for t in ([target] if target else [1, 2, 3])]


def j_getbanneritems(p):
    return q('SELECT image, link, type FROM banner ORDER BY id')


def j_getkalatags(p):
    return q('SELECT kalaId, tags FROM kalaTags ORDER BY kalaId')


def j_zogetcompanyinfo(p):
    c = customer(p)
    return q('SELECT name, phone, address, logo, ads, ? FROM company WHERE code = ?',
             c['visitorId'] if c else 0, company_code(p))


def j_getdefine_ostan_byjson(p):
    return q('SELECT id, name FROM ostan ORDER BY id')


def j_getcustomergroups(p):
    return q('SELECT id, name FROM customerGroup ORDER BY id')


def j_getdfefine_city_byjson(p):
    return q('SELECT id, name, idOstan FROM city ORDER BY id')


def j_zogetnotification(p):
    known = ids(p.get('notiid', '')) or [0]
    return q('SELECT id, title, description, type, date FROM notification WHERE customerId IN (0, ?) '
             'AND id NOT IN (%s) ORDER BY id' % ','.join('?' * len(known)), cid(p), *known)


def j_zogetkala(p):
    return kala_rows(p)


def j_zogetkala2(p):
    return kala_rows(p)


def j_zogetkalajson(p):
    return [dict(zip(KALA_JSON_KEYS, (r[i] for i in range(24)))) for r in kala_rows(p)]


def j_zogetkalaforjsonpath(p):
    rows = q('SELECT s.rowid, k.kalaId, k.manualId, k.name, k.unit, k.price, k.consumerPrice, '
             'round((k.consumerPrice - k.price) * 100.0 / k.price, 1), s.count, s.anbarId, c.parent, k.categoryId, '
             'k.addedValue, k.sellCount, k.suggested, \'Img_\' || k.kalaId || \'_1\', k.descr, k.shortDesc '
             'FROM stock s JOIN kala k ON k.kalaId = s.kalaId LEFT JOIN category c ON c.id = k.categoryId '
             'WHERE s.rowid > ? ORDER BY s.rowid', num(p.get('lastinsertedid', 0)))
    keys = ['id', 'KalaId', 'ManualId', 'kalaName', 'unit', 'Price', 'CustomerCost', 'ProfitMergin', 'Count',
            'Idanbar', 'MaingroupId', 'secondaryGroupId', 'DarsadAddedValue', 'SellCount', 'Suggested', 'Icon',
            'DescribKala', 'ShortDesc']
    return [{k: cell(v) for k, v in zip(keys, r)} for r in rows]


def j_getmoein(p):
    rows = ledger(cid(p))
    res, out = 0, []
    for r in rows:
        res += r[2]
        out.append((out_date(p, r[0]), r[1], r[2], res, r[3]))
    if p.get('purfactor') == '1':
        out = [r for r in out if r[4]]
    if num(p.get('recordnum', 0)) > 0:
        out = out[-num(p['recordnum']):]
    return [(i, r[0], r[1], r[2], r[3]) for i, r in enumerate(out)]


def j_zogetkalaimagealbum(p):
    return q('SELECT imageName FROM kalaAlbum WHERE kalaId = ? ORDER BY rowid', num(p.get('kalaid', 0)))


def j_zogetbesttag(p):
    tags = [r[0].split(',') for r in q('SELECT tags FROM kalaTags')]
    return [(r[0], r[1], sum(1 for t in tags if r[1] in t)) for r in q('SELECT id, tagName FROM bestTag ORDER BY id')]


def j_zogetkalacomment(p):
    rows = q('SELECT m.id, m.kalaId, m.customerId, m.date, m.score, m.comment, m.confirm, c.name FROM comment m '
             'LEFT JOIN customer c ON c.id = m.customerId WHERE m.kalaId = ? ORDER BY m.id', num(p.get('kalaid', 0)))
    return [r[:3] + (out_date(p, r[3]),) + r[4:] for r in rows]


def j_getmaingroup2(p):
    return [r for r in category_rows() if r[2] == 0]


def j_getsecondarygroupbymaingroupid2(p):
    return [r for r in category_rows() if r[2] == num(p.get('maingroupid', 0))]


def j_zogetfactorlist(p):
    return [r[:1] + (out_date(p, r[1]),) + r[2:] for r in factor_rows(p, cid(p))]


def j_zogetfactorkalalist(p):
    factor_ids = [r[0] for r in factor_rows({k: v for k, v in p.items() if k.startswith('block')}, cid(p))] or [0]
    rows = q(LINE_SQL + 'WHERE fk.factorId IN (%s) ORDER BY fk.id' % ','.join('?' * len(factor_ids)), *factor_ids)
    return [r[:11] + r[12:] for r in rows]


def j_zogetfactorkalalistbyfactorid(p):
    return q(LINE_SQL + 'WHERE fk.factorId = ? ORDER BY fk.id', num(p.get('factorid', 0)))


def j_getkalacount(p):
    kalas, anbars = ids(p.get('kalaids', '')), ids(p.get('anbarids', ''))
    rows = []
    for kala_id, anbar_id in zip(kalas, anbars):
        row = one('SELECT count FROM stock WHERE kalaId = ? AND anbarId = ?', kala_id, anbar_id)
        rows.append((kala_id, anbar_id, row[0] if row else 0, frozen(kala_id, anbar_id)))
    return rows


def j_zogetcatalogimage(p):
    since = num(p.get('catalogkalaimageid', 0))
    last = one('SELECT max(kalaId) FROM kala')[0]
    if last is None or last <= since:
        return []
    name = 'Catalog_%s_%d_%d.zip' % (p.get('dbname', ''), since, last)
    DB.execute('INSERT OR REPLACE INTO catalogTemp VALUES (?, ?)', (name, since))
    return [(name, last)]


def j_zogetcategory(p):
    return category_rows()


def j_zogetcategoryjson(p):
    return [{'id': r[0], 'name': cell(r[1]), 'parentid': r[2], 'level': r[4], 'manualId': cell(r[3])}
            for r in category_rows()]


# ---------------------------------------------------------------- SOAP actions

def s_isreachable(p):
    return 1


def s_getversion(p):
    row = one('SELECT max(version) FROM company WHERE code = ? OR ? = \'\'', company_code(p), company_code(p))
    return row[0] or ''


def new_password():
    return str(random.randint(10000, 99999))


def s_requestsmsverificationcode(p):
    mobile = p.get('mobile', '')
    if not re.match(r'^09\d{9}$', mobile):
        return -4
    code = str(random.randint(1000, 9999))
    DB.execute('INSERT OR REPLACE INTO otp VALUES (?, ?)', (mobile, code))
    DB.execute('INSERT INTO sms (dbName, mobile, text) VALUES (?, ?, ?)',
               (p.get('dbname', ''), mobile, 'کد تایید: ' + code))
    return 1


def s_forgetpassword(p):
    c = one('SELECT id FROM customer WHERE tell2 = ? AND tell2 != ?', p.get('mobile', '').strip(), '')
    if c is None:
        return -4
    password = new_password()
    DB.execute('UPDATE customer SET password = ? WHERE id = ?', (password, c[0]))
    DB.execute('INSERT INTO sms (dbName, mobile, text) VALUES (?, ?, ?)',
               (p.get('dbname', ''), p['mobile'].strip(), 'رمز جدید شما: ' + password))
    return int(password)


def s_sendsms(p):
    return DB.execute('INSERT INTO sms (dbName, mobile, text) VALUES (?, ?, ?)',
                      (p.get('dbname', ''), p.get('mobile', ''), p.get('textsms', ''))).lastrowid


def s_sendsmsservice(p):
    return DB.execute('INSERT INTO sms (dbName, mobile, serviceNumber, array) VALUES (?, ?, ?, ?)',
                      (p.get('dbname', ''), p.get('mobile', ''), p.get('servicenumber', ''),
                       p.get('array', ''))).lastrowid


def s_getconfirm(p):
    row = one('SELECT state FROM factor WHERE id = ?', num(p.get('factorid', 0)))
    return row[0] if row else -1


def s_zoupdatecustomerpassword(p):
    password = p.get('password', '')
    if not password:
        return 0
    return DB.execute('UPDATE customer SET password = ? WHERE id = ? AND active = 1',
                      (password, cid(p))).rowcount


def s_insertkalatofactor(p):
    c = customer(p)
    if c is None or not c['active']:
        return 0
    if balance(c['id']) > c['credit']:
        return -7
    try:
        items = parse_items(p.get('items', ''))
    except ValueError:
        return 0
    if not items:
        return 0
    day = to_gregorian(p.get('datemobile', ''))
    if not re.match(r'^\d{4}/\d{2}/\d{2}$', day):
        day = today()
    lines = []
    for kala_id, kol, joz, price, offer, total, desc, anbar in items:
        k = one('SELECT unit, addedValue FROM kala WHERE kalaId = ?', kala_id)
        if k is None:
            return 0
        count = kol * k[0] + joz if k[0] > 0 else kol + joz
        line_sum = total if total is not None else count * price
        net = line_sum * (100 - offer) / 100
        lines.append((kala_id, kol, joz, count, price, offer, line_sum, k[1], net * (100 + k[1]) / 100, desc, anbar))
    factor_id = DB.execute(
        'INSERT INTO factor (dbName, customerId, visitorId, date, time, descr, sum, payable, state, payType, payTime, '
        'delivery, signature, document, shippingType, shippingCost, giftState, isKordi) '
        'VALUES (?, ?, ?, ?, ?, ?, ?, ?, 0, ?, ?, ?, ?, ?, ?, ?, ?, ?)',
        (p.get('dbname', ''), c['id'], p.get('visitorid', ''), day, p.get('timemobile', ''), p.get('desc', ''),
         sum(line[6] for line in lines), num(p.get('factorpayable', 0)), num(p.get('kind', 2)),
         num(p.get('rate', 0)), num(p.get('delivery', 0)), p.get('signature', ''), p.get('document', ''),
         num(p.get('shippingtype', 0)), num(p.get('shippingcost', 0)), p.get('giftstate', ''),
         1 if p.get('iskordi', '').lower() == 'true' else 0)).lastrowid
    DB.executemany('INSERT INTO factorKala (factorId, kalaId, kol, joz, count, price, offer, sum, addedValue, '
                   'payable, descr, anbarId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)',
                   [(factor_id,) + line for line in lines])
    return factor_id


def s_zoinsertpayment(p):
    c = one('SELECT id FROM customer WHERE id = ?', cid(p))
    amount = num(p.get('monhavaleh', 0))
    if c is None or amount <= 0:
        return 0
    day = to_gregorian(p['d_date']) if p.get('d_date') else today()
    return DB.execute(
        'INSERT INTO payment (dbName, customerId, visitorId, factorId, date, discount, amount, followUpId, state, '
        'confirmState) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)',
        (p.get('dbname', ''), c[0], p.get('visitorid', ''), num(p.get('factorid', 0)), day,
         num(p.get('discount', 0)), amount, p.get('followupid', ''), num(p.get('state', 1)),
         num(p.get('confirmstate', 0)))).lastrowid


CUSTOMER_FIELDS = [('name', 'name'), ('idOstan', 'idostan'), ('idCity', 'idcity'), ('nationalCode', 'nationalcode'),
                   ('economicCode', 'economiccode'), ('postalCode', 'postalcode'), ('address', 'address'),
                   ('tell1', 'tell1'), ('tell2', 'tell2'), ('lng', 'longitude'), ('lat', 'latitude'),
                   ('introductionMobile', 'introductionmobile'), ('idGroup', 'idgroup')]


def s_insertcustomerinfo(p):
    values = [p.get(key, '') for _, key in CUSTOMER_FIELDS]
    if not p.get('name', '').strip():
        return 0
    password = p.get('password', '')
    existing = one('SELECT id FROM customer WHERE id = ?', num(p.get('customerid', 0)))
    if existing and existing[0] > 0:
        DB.execute('UPDATE customer SET %s WHERE id = ?' % ', '.join(f + ' = ?' for f, _ in CUSTOMER_FIELDS),
                   values + [existing[0]])
        if password not in ('', 'null', '0'):
            DB.execute('UPDATE customer SET password = ? WHERE id = ?', (password, existing[0]))
        return existing[0]
    new_id = max(one('SELECT max(id) FROM customer WHERE id < 900')[0] or 100, 100) + 1
    DB.execute('INSERT INTO customer (id, password, active, rate, idPart, credit, visitorId, %s) '
               'VALUES (?, ?, 1, 1, 0, 0, 7, %s)' % (', '.join(f for f, _ in CUSTOMER_FIELDS),
                                                     ', '.join('?' * len(CUSTOMER_FIELDS))),
               [new_id, password if password not in ('', 'null') else new_password()] + values)
    return new_id


def s_zoinsertcomment(p):
    if not p.get('comment', '').strip() or one('SELECT 1 FROM kala WHERE kalaId = ?', num(p.get('kalaid'))) is None:
        return 0
    return DB.execute('INSERT INTO comment (kalaId, customerId, date, score, comment, confirm) '
                      'VALUES (?, ?, ?, ?, ?, 0)',
                      (num(p['kalaid']), cid(p), to_gregorian(p.get('date', '')) or today(), num(p.get('score', 0)),
                       p['comment'])).lastrowid


def s_deletecatalogtemp(p):
    return DB.execute('DELETE FROM catalogTemp WHERE fileName = ?', (p.get('filename', ''),)).rowcount


def s_insertdevicetoken(p):
    if not p.get('token'):
        return 0
    return DB.execute('INSERT INTO deviceToken (customerId, date, time, token) VALUES (?, ?, ?, ?)',
                      (cid(p), p.get('date', ''), p.get('time', ''), p['token'])).lastrowid


def s_getmoeinremained(p):
    return balance(cid(p))


# ---------------------------------------------------------------- images

def png(seed):
    """A 64x64 one-colour PNG, the colour taken from the name."""
    h = zlib.crc32(seed.encode())
    rgb = bytes((80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f)))
    raw = b''.join(b'\0' + rgb * 64 for _ in range(64))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 64, 64, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def image_zip(since):
    """The catalogue images for an offline client: products above kalaId since, categories, banners.
    Entries carry the bare names the offline rows give (the catalogue suffix is added online only);
    the company icon is only loaded online, by its .png name."""
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, 'w') as z:
        for (kala_id,) in q('SELECT kalaId FROM kala WHERE kalaId > ?', since):
            z.writestr('Img_%d_1' % kala_id, png('Img_%d_1' % kala_id))
        for (image,) in q('SELECT imageName FROM kalaAlbum WHERE kalaId > ?', since):
            z.writestr(image, png(image))
        if since == 0:
            for (cat,) in q('SELECT id FROM category'):
                z.writestr('Category/Cat_%d' % cat, png('Cat_%d' % cat))
            for (image,) in q('SELECT image FROM banner'):
                z.writestr('Banner/' + image, png(image))
            z.writestr('Banner/Companyicon.png', png('Companyicon'))
    return buf.getvalue()


# ---------------------------------------------------------------- HTTP

JSON_CALLS = {name[2:]: f for name, f in globals().items() if name.startswith('j_')}
SOAP_CALLS = {name[2:]: f for name, f in globals().items() if name.startswith('s_')}


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.0'

    def log_message(self, fmt, *args):
        if os.environ.get('STUB_SERVER_LOG'):
            super().log_message(fmt, *args)

    def send(self, status, body, content_type):
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.handle_call(b'')

    def do_POST(self):
        self.handle_call(self.rfile.read(int(self.headers.get('Content-Length') or 0)))

    def handle_call(self, body):
        # the client may send the query unencoded (ZOGetKala): take the raw bytes as UTF-8
        raw = self.path.encode('latin-1').decode('utf-8', 'replace')
        parts = urlsplit(raw)
        segments = [unquote(s) for s in parts.path.split('/') if s]
        lower = [s.lower() for s in segments]
        try:
            if segments and lower[0] == 'images':
                return self.image(segments[1:])
            if 'service1.asmx' not in lower:
                return self.send(404, b'not found', 'text/plain')
            at = lower.index('service1.asmx')
            if len(segments) > at + 1:
                params = parse_qsl(parts.query, keep_blank_values=True)
                ctype = self.headers.get('Content-Type', '')
                if body and 'xml' not in ctype and 'json' not in ctype:
                    params += parse_qsl(body.decode('utf-8', 'replace'), keep_blank_values=True)
                return self.json_call(lower[at + 1], {k.lower(): v for k, v in params})
            return self.soap_call(body)
        except Exception as e:  # a broken request answers 500, the server keeps running
            sys.stderr.write('stub server error: %r\n' % (e,))
            return self.send(500, str(e).encode(), 'text/plain')

    def json_call(self, method, params):
        call = JSON_CALLS.get(method)
        if call is None:
            return self.send(404, b'unknown method', 'text/plain')
        with LOCK:
            rows = call(params)
            DB.commit()
        data = [r if isinstance(r, dict) else [cell(v) for v in r] for r in rows]
        self.send(200, json.dumps(data, ensure_ascii=False).encode(), 'application/json; charset=utf-8')

    def soap_call(self, body):
        doc = minidom.parseString(body)
        envelope_body = [n for n in doc.documentElement.childNodes
                         if n.nodeType == n.ELEMENT_NODE and n.localName == 'Body'][0]
        request = [n for n in envelope_body.childNodes if n.nodeType == n.ELEMENT_NODE][0]
        action = self.headers.get('SOAPAction', '').strip('"').rsplit('/', 1)[-1] or request.localName
        params = {}
        for n in request.childNodes:
            if n.nodeType == n.ELEMENT_NODE:
                params[n.localName.lower()] = ''.join(t.data for t in n.childNodes if t.nodeType == t.TEXT_NODE)
        call = SOAP_CALLS.get(action.lower())
        if call is None:
            return self.soap_fault('Unknown method ' + action)
        with LOCK:
            value = call(params)
            DB.commit()
        value = cell(round(value) if isinstance(value, float) else value)
        xml = ('<?xml version="1.0" encoding="utf-8"?><soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/'
               'envelope/" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/'
               'XMLSchema"><soap:Body><{0}Response xmlns="http://tempuri.org/"><{0}Result>{1}</{0}Result>'
               '</{0}Response></soap:Body></soap:Envelope>').format(request.localName, escape(value))
        self.send(200, xml.encode(), 'text/xml; charset=utf-8')

    def soap_fault(self, message):
        xml = ('<?xml version="1.0" encoding="utf-8"?><soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/'
               'envelope/"><soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>{0}</faultstring>'
               '</soap:Fault></soap:Body></soap:Envelope>').format(escape(message))
        self.send(500, xml.encode(), 'text/xml; charset=utf-8')

    def image(self, segments):
        name = segments[-1] if segments else ''
        if name.lower().endswith('.zip'):
            with LOCK:
                temp = one('SELECT fromKalaId FROM catalogTemp WHERE fileName = ?', name)
                data = image_zip(temp[0] if temp else 0)
            return self.send(200, data, 'application/zip')
        if not name:
            return self.send(404, b'not found', 'text/plain')
        self.send(200, png(name.rsplit('.', 1)[0]), 'image/png')


def load():
    global DB
    DB = sqlite3.connect(':memory:', check_same_thread=False)
    with open(os.path.join(HERE, 'seed.sql'), encoding='utf-8') as f:
        DB.executescript(f.read())


def exit_with_parent():
    """With STUB_SERVER_WATCH_PARENT set (the test helper sets it) the server ends with its parent."""
    parent = os.getppid()
    while os.getppid() == parent:
        threading.Event().wait(1)
    os._exit(0)


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    load()
    if os.environ.get('STUB_SERVER_WATCH_PARENT'):
        threading.Thread(target=exit_with_parent, daemon=True).start()
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('stub server on port %d' % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
